/*
 * Holds a map name, a path group name and the list of path names in that group. The camelCase
 * accessors read and write snake_case fields, and the list is kept as the caller's own object, so
 * later changes to it show through.
 */
package com.gs.gscontroler.bean;

import java.util.List;

/**
 * 提交路径组
 */
public class RouteSubmitPathGroupBean {

    public String getMapName() {
        return map_name;
    }

    public void setMapName(String map_name) {
        this.map_name = map_name;
    }

    private String map_name;

    public String getPathGroupName() {
        return path_group_name;
    }

    public void setPathGroupName(String path_group_name) {
        this.path_group_name = path_group_name;
    }

    private String path_group_name;

    public List<String> getPathNameList() {
        return path_name_list;
    }

    public void setPathNameList(List<String> path_name_list) {
        this.path_name_list = path_name_list;
    }

    private List<String> path_name_list;
}
