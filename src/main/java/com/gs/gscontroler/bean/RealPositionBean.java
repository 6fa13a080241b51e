package com.gs.gscontroler.bean;

/**
 * The robot's position, from /gs-robot/real_time_data/position: its heading and its map cell.
 */
public class RealPositionBean {
    private double angle;
    private GridPositionBean gridPosition;

    public double getAngle() {
        return angle;
    }

    public GridPositionBean getGridPosition() {
        return gridPosition;
    }
}
