package com.gs.gscontroler.bean;

import android.widget.Checkable;

/**
 * A path of a map as the path list returns it: its name, type, when it was made and its length;
 * the map layer list checks the paths it shows.
 */
public class RoutePathListBean implements Checkable {
    private String name;
    private int type;
    private String createdAt;
    private double length;
    private double coverageArea;
    private boolean checked;
    private String material;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMaterial() {
        return material;
    }

    public int getType() {
        return type;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public double getLength() {
        return length;
    }

    public double getCoverageArea() {
        return coverageArea;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        checked = !checked;
    }
}
