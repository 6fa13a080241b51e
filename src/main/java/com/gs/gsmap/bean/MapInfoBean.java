package com.gs.gsmap.bean;

/**
 * A map's grid: its size in cells, the metres per cell and the world position of cell (0, 0).
 */
public class MapInfoBean {
    private int gridHeight;
    private int gridWidth;
    private double resolution;
    private double originX;
    private double originY;

    public MapInfoBean() {
    }

    public MapInfoBean(int gridHeight, int gridWidth) {
        this.gridHeight = gridHeight;
        this.gridWidth = gridWidth;
    }

    public int getGridHeight() {
        return gridHeight;
    }

    public int getGridWidth() {
        return gridWidth;
    }

    public double getResolution() {
        return resolution;
    }

    public double getOriginX() {
        return originX;
    }

    public double getOriginY() {
        return originY;
    }
}
