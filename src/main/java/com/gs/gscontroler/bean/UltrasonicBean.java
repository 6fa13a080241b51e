package com.gs.gscontroler.bean;

import com.gs.gsmap.bean.MapInfoBean;

import java.util.List;

/**
 * The ultrasonic readings, from /gs-robot/real_time_data/ultrasonic_window_phit: each reading is
 * a segment, two grid points in a row.
 */
public class UltrasonicBean {
    private List<GridPositionBean> gridPhits;
    private MapInfoBean mapInfo;

    public List<GridPositionBean> getGridPhits() {
        return gridPhits;
    }

    public MapInfoBean getMapInfo() {
        return mapInfo;
    }
}
