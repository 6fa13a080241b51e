package com.gs.gscontroler.bean;

import com.gs.gsmap.bean.MapInfoBean;

import java.util.List;

/**
 * The bumper strips, from /gs-robot/real_time_data/protector_window_phit: their grid points and
 * data, one character a strip ('0' where it is pressed).
 */
public class ProtectorStatusBean {
    private List<GridPositionBean> gridPhits;
    private MapInfoBean mapInfo;
    private String data;

    public List<GridPositionBean> getGridPhits() {
        return gridPhits;
    }

    public MapInfoBean getMapInfo() {
        return mapInfo;
    }

    public String getData() {
        return data;
    }
}
