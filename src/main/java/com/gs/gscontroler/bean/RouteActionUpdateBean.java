package com.gs.gscontroler.bean;

import java.util.List;

/**
 * The named points of a path with their actions, as /gs-robot/cmd/update_path_point takes them.
 */
public class RouteActionUpdateBean {
    private String map_name;
    private String path_name;
    private List<RouteMultiBean.PointsBean> points;

    public RouteActionUpdateBean(String mapName, String pathName, List<RouteMultiBean.PointsBean> points) {
        this.map_name = mapName;
        this.path_name = pathName;
        this.points = points;
    }
}
