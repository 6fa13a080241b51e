/*
 * Holds two strings, the current map and the current initial point, with plain getters and setters
 * and no checks; both stay null until set.
 */
package com.gs.gscontroler.bean;

public class CurrentInitializeStatusBean {
    private String currentMap;
    private String currentInitPoint;
    public String getCurrentInitPoint() {
        return currentInitPoint;
    }

    public void setCurrentInitPoint(String currentInitPoint) {
        this.currentInitPoint = currentInitPoint;
    }

    public String getCurrentMap() {
        return currentMap;
    }

    public void setCurrentMap(String currentMap) {
        this.currentMap = currentMap;
    }
}
