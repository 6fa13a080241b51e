package com.gs.gscontroler.bean;

import com.gs.gsmap.bean.MapInfoBean;

import java.util.List;

/**
 * The laser (or camera) hits the robot sees, from /gs-robot/real_time_data/laser_phit.
 */
public class LaserPointBean {
    private List<GridPositionBean> gridPhits;
    private MapInfoBean mapInfo;

    public List<GridPositionBean> getGridPhits() {
        return gridPhits;
    }

    public MapInfoBean getMapInfo() {
        return mapInfo;
    }
}
