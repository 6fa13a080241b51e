package com.gs.gscontroler.bean;

/**
 * A recorded path of a map as the path data endpoint returns it.
 */
public class RoutePathBean {
    private String path_name;

    public String getPath_name() {
        return path_name;
    }
}
