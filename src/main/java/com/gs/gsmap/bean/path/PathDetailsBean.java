/*
 * One segment of a path: a name, a length, its points in grid coordinates and a stored point
 * count, of which only the points can be replaced through a setter.
 */
package com.gs.gsmap.bean.path;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class PathDetailsBean {
    private String name;
    private double length;
    private List<PointF> gridPosition = new ArrayList<>();
    private int pointCount;

    public List<PointF> getGridPosition() {
        return gridPosition;
    }

    public void setGridPosition(List<PointF> gridPosition) {
        this.gridPosition = gridPosition;
    }

    public double getLength() {
        return length;
    }

    public String getName() {
        return name;
    }

    public int getPointCount() {
        return pointCount;
    }
}
