package com.gs.gscontroler.bean;

import java.util.List;

/**
 * A recorded path of a map as the path data endpoint returns it, with its named points.
 */
public class RoutePathBean {
    private String path_name;
    private List<RouteMultiBean.PointsBean> points;

    public String getPath_name() {
        return path_name;
    }

    public List<RouteMultiBean.PointsBean> getPoints() {
        return points;
    }
}
