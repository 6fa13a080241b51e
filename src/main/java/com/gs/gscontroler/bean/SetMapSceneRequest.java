/*
 * Request body that names a map and the scene to use on it; Gson writes the fields under the keys
 * map_name and map_scene.
 */
package com.gs.gscontroler.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 设置当前使用的场景
 */

public class SetMapSceneRequest {

    /**
     * map_name : xxx
     * map_scene : a8b6f0dc-ba6c-3a60-8692-da0abba422b7
     */

    @SerializedName("map_name")
    private String mapName;
    @SerializedName("map_scene")
    private String mapScene;

    /**
     * The parameter called scene fills mapScene; neither value is checked for null.
     */
    public SetMapSceneRequest(String mapName, String scene) {
        this.mapName = mapName;
        this.mapScene = scene;
    }

    public String getMapName() {
        return mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public String getMapScene() {
        return mapScene;
    }

    public void setMapScene(String mapScene) {
        this.mapScene = mapScene;
    }
}
