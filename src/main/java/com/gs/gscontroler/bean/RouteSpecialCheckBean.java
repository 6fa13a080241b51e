/*
 * Holds a map name, begin and end grid positions and a radius. No defaults are set, so mapName,
 * begin and end stay null and radius 0 until their setters run; getters return the stored objects
 * themselves.
 */
package com.gs.gscontroler.bean;

public class RouteSpecialCheckBean {

    public String getMapName() {
        return mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    private String mapName;

    public GridPositionBean getBegin() {
        return begin;
    }

    public void setBegin(GridPositionBean begin) {
        this.begin = begin;
    }

    public GridPositionBean getEnd() {
        return end;
    }

    public void setEnd(GridPositionBean end) {
        this.end = end;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    private GridPositionBean begin;
    private GridPositionBean end;
    private float radius;
}
