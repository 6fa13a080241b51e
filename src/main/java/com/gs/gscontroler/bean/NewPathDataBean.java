package com.gs.gscontroler.bean;

import java.util.List;

/**
 * A path's data as the graph and path endpoints return it: its name, type and its pieces, each
 * with its grid points and named points.
 */
public class NewPathDataBean {
    private String path_name;
    private int type;
    private List<PathDetailBean> data;

    public String getPath_name() {
        return path_name;
    }

    public void setPath_name(String path_name) {
        this.path_name = path_name;
    }

    public int getType() {
        return type;
    }

    public List<PathDetailBean> getData() {
        return data;
    }

    public static class PathDetailBean {
        private List<GridPositionBean> gridPosition;
        private List<RouteMultiBean.PointsBean> namedPoints;

        public List<GridPositionBean> getGridPosition() {
            return gridPosition;
        }

        public List<RouteMultiBean.PointsBean> getNamedPoints() {
            return namedPoints;
        }
    }
}
