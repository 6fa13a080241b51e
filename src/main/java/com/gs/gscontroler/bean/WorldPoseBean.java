package com.gs.gscontroler.bean;

/**
 * A point's pose in world coordinates, as the robot gives it beside the grid position.
 */
public class WorldPoseBean implements Cloneable {
    @Override
    public WorldPoseBean clone() {
        try {
            return (WorldPoseBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
