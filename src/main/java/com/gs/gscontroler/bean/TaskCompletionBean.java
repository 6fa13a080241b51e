/*
 * Holds the summary of a completed task: map, path, start and end times, coverage, water usage,
 * completeness, operator, executed task queue and a sent flag. A static table maps task type names
 * to string resource ids used for their labels. Because the table is a LinkedHashMap, iterating it
 * yields the six types in the order they are inserted below.
 */
package com.gs.gscontroler.bean;

import com.gs.gscontroler.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务完成结构
 */
public class TaskCompletionBean {
    private double coverageArea;
    private long endTime;
    private String mapId;
    private String mapName;
    private String pathName;
    private String productId;
    private long startTime;
    private String taskQueueId;
    private String taskType;
    private double waterUsage;
    private String operator;
    private double completeness;
    private List<ExecuteQueueBean> tasks;
    /**
     * Defaults to false until setIsSend is called.
     */
    private boolean isSend;

    public double getCoverageArea() {
        return coverageArea;
    }

    public void setCoverageArea(double coverageArea) {
        this.coverageArea = coverageArea;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public String getMapName() {
        return mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public String getPathName() {
        return pathName;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getTaskQueueId() {
        return taskQueueId;
    }

    public void setTaskQueueId(String taskQueueId) {
        this.taskQueueId = taskQueueId;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public double getWaterUsage() {
        return waterUsage;
    }

    /**
     * This setter takes an int while the field and getter use double, so the value is widened (3
     * becomes 3.0) and a fractional amount cannot be set through it.
     */
    public void setWaterUsage(int waterUsage) {
        this.waterUsage = waterUsage;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public double getCompleteness() {
        return completeness;
    }

    public void setCompleteness(double completeness) {
        this.completeness = completeness;
    }

    public List<ExecuteQueueBean> getTasks() {
        return tasks;
    }

    public void setTasks(List<ExecuteQueueBean> tasks) {
        this.tasks = tasks;
    }

    public boolean isIsSend() {
        return isSend;
    }

    public void setIsSend(boolean isSend) {
        this.isSend = isSend;
    }

    /**
     * Public, static and not final, so the map is shared by all code and can be replaced or
     * changed from anywhere.
     */
    public static Map<String, Integer> realTypeNameIds;
    static{
        // Keys are matched exactly and are case-sensitive; get() with a type name that is not
        // listed returns null.
        realTypeNameIds = new LinkedHashMap<>();
        realTypeNameIds.put("PlayGraphPathTask", R.string.play_graph_path_task);
        realTypeNameIds.put("PlayGraphPathGroupTask", R.string.play_graph_path_group_task);
        realTypeNameIds.put("NavigationTask", R.string.navigation_task);
        realTypeNameIds.put("PlayUnfilledPathTask", R.string.play_unfilled_path_task);
        realTypeNameIds.put("PlayPathTask",R.string.play_path_task);
        realTypeNameIds.put("PlayAreaPathTask",R.string.play_area_path_task);
    }
}
