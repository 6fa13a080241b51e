/*
 * Pairs a map name with a NavigationPosition that the constructor builds from an angle and grid
 * coordinates x and y. Only the map name can be read or changed afterwards.
 */
package com.gs.gscontroler.bean;

import com.veldenia.gsservicesdkgenerate.GridPosition;
import com.veldenia.gsservicesdkgenerate.NavigationPosition;

import java.io.Serializable;

public class PointInfoBean implements Cloneable, Serializable {
    //地图名
    private String mapName;
    //点信息
    private NavigationPosition point;

    public PointInfoBean(String mapName, double angle, int x, int y) {
        this.mapName = mapName;
        this.point = new NavigationPosition(angle, new GridPosition(x, y));
    }

    public String getMapName() {
        return mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }
}
