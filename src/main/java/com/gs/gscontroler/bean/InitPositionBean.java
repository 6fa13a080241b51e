/*
 * Holds the map name and a PointBean, which pairs a heading angle with a grid cell, to form one
 * initialization request; PointBean's constructor sets both values, and only the angle can be
 * changed later.
 */
package com.gs.gscontroler.bean;

/**
 * The body of /gs-robot/cmd/initialize_customized(_directly): initialize on mapName at a map cell,
 * facing angle.
 */
public class InitPositionBean {
    private String mapName;
    private PointBean point;

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public PointBean getPoint() {
        return point;
    }

    public void setPoint(PointBean point) {
        this.point = point;
    }

    public static class PointBean {
        private int angle;
        private GridPositionBean gridPosition;

        public PointBean(int angle, GridPositionBean gridPosition) {
            this.angle = angle;
            this.gridPosition = gridPosition;
        }

        /**
         * Changes only the heading; the grid cell keeps the value the constructor gave it.
         */
        public void setAngle(int angle) {
            this.angle = angle;
        }
    }
}
