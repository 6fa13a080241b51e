/*
 * Describes one task in an execution queue: id, name, a JSON start parameter, a map id, a work
 * mode and a coverage area. Several accessors are aliases: getType and setType read and write
 * name, and getJsonObject and setJsonObject read and write start_param.
 */
package com.gs.gscontroler.bean;

import com.veldenia.gsservicesdkgenerate.TaskCleanModel;
import com.google.gson.JsonObject;

import java.io.Serializable;

public class ExecuteQueueBean implements Serializable {
    private String id;
    private String name;
    /**
     * Shared by getJsonObject and getStart_param; either setter replaces the value seen by both.
     */
    private JsonObject start_param;
    private double coverageArea;
    public String map_id;
    public TaskCleanModel work_mode;

    public double getCoverageArea() {
        return coverageArea;
    }

    public void setCoverageArea(double coverageArea) {
        this.coverageArea = coverageArea;
    }

    /**
     * Leaves coverageArea at 0, and map_id and work_mode null.
     */
    public ExecuteQueueBean(String id, String name, JsonObject start_param) {
        this.id = id;
        this.name = name;
        this.start_param = start_param;
    }

    public ExecuteQueueBean() {

    }

    public String getType() {
        return name;
    }

    public void setType(String name) {
        this.name = name;
    }

    public JsonObject getJsonObject() {
        return start_param;
    }

    public void setJsonObject(JsonObject jsonObject) {
        this.start_param = jsonObject;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public JsonObject getStart_param() {
        return start_param;
    }

    public void setStart_param(JsonObject start_param) {
        this.start_param = start_param;
    }

    /**
     * Same as reading the public work_mode field directly.
     */
    public TaskCleanModel getWorkMode() {
        return work_mode;
    }

}
