package com.gs.gscontroler.bean;

import com.gs.gsmap.bean.MapInfoBean;

/**
 * One map's data, from /gs-robot/data/map.
 */
public class MapListBean {
    private String id;
    private String name;
    private MapInfoBean mapInfo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public MapInfoBean getMapInfo() {
        return mapInfo;
    }
}
