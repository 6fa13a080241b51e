package com.gs.gscontroler.bean;

import com.gs.gsmap.bean.MapInfoBean;

import java.util.List;

/**
 * The robot's outline, from /gs-robot/real_time_data/footprint: in grid points on the sensor
 * window and in metres around the robot's centre.
 */
public class RobotShapeBean {
    private List<GridPositionBean> gridPhits;
    private List<WorldPhitsBean> worldPhits;
    private MapInfoBean mapInfo;

    public List<GridPositionBean> getGridPhits() {
        return gridPhits;
    }

    public List<WorldPhitsBean> getWorldPhits() {
        return worldPhits;
    }

    public MapInfoBean getMapInfo() {
        return mapInfo;
    }
}
