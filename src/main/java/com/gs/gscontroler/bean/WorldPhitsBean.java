package com.gs.gscontroler.bean;

/**
 * A point in world coordinates (metres).
 */
public class WorldPhitsBean {
    public double x;
    public double y;
    public int z;

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
