/*
 * Carries one map's id, name, map info, creation time and scene as read from JSON; only the name
 * and scene can be changed afterwards.
 */
package com.gs.gscontroler.bean;

import com.google.gson.annotations.SerializedName;
import com.gs.gsmap.bean.MapInfoBean;

/**
 * One map's data, from /gs-robot/data/map.
 */
public class MapListBean {
    private String id;
    private String name;
    private MapInfoBean mapInfo;
    private String createdAt;
    /**
     * Gson reads and writes this field under the JSON key map_scene instead of mapScene; the other
     * fields use their own names as keys.
     */
    @SerializedName("map_scene")
    private String mapScene;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public MapInfoBean getMapInfo() {
        return mapInfo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getMapScene() {
        return mapScene;
    }

    public void setMapScene(String mapScene) {
        this.mapScene = mapScene;
    }
}
