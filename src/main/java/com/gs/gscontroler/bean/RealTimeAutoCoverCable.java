/*
 * Describes a coverage area on a map for list selection. It holds the boundary points, a draw
 * type, a key point, the map name, a display name and an optional rectangle angle, plus a checked
 * flag through Checkable. The constructor stores every argument as given, and each value can be
 * replaced later through its setter.
 */
package com.gs.gscontroler.bean;

import android.widget.Checkable;

import com.veldenia.gsservicesdkgenerate.GridPosition;

import java.util.List;

public class RealTimeAutoCoverCable implements Checkable {

    /**
     * Starts false for every new instance and changes only through setChecked() and toggle().
     */
    private boolean isChecked = false;

    private List<GridPosition> areaPoints;
    private int drawType;
    private GridPosition keyPoint;
    private String mapName;
    private String name;
    /**
     * A Float wrapper, so it can be null when no rectangle angle applies.
     */
    private Float rectangleAngle;

    /**
     * The areaPoints list is stored by reference, not copied, so later changes the caller makes to
     * that list are visible through getAreaPoints().
     */
    public RealTimeAutoCoverCable(List<GridPosition> areaPoints, int drawType, GridPosition keyPoint,
                                  String mapName, String name, Float rectangleAngle) {
        this.areaPoints = areaPoints;
        this.drawType = drawType;
        this.keyPoint = keyPoint;
        this.mapName = mapName;
        this.name = name;
        this.rectangleAngle = rectangleAngle;
    }

    public List<GridPosition> getAreaPoints() {
        return areaPoints;
    }

    public void setAreaPoints(List<GridPosition> areaPoints) {
        this.areaPoints = areaPoints;
    }

    public int getDrawType() {
        return drawType;
    }

    public void setDrawType(int drawType) {
        this.drawType = drawType;
    }

    public GridPosition getKeyPoint() {
        return keyPoint;
    }

    public void setKeyPoint(GridPosition keyPoint) {
        this.keyPoint = keyPoint;
    }

    public String getMapName() {
        return mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Float getRectangleAngle() {
        return rectangleAngle;
    }

    public void setRectangleAngle(Float rectangleAngle) {
        this.rectangleAngle = rectangleAngle;
    }

    @Override
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        isChecked = !isChecked;
    }
}
