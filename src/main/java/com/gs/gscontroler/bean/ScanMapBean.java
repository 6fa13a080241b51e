/*
 * Pairs a MapInfoBean with a sample factor and an int array of data. The array is stored and
 * returned as the same object, so changes made through getData show in this bean; sampleFactor is
 * 0 until set.
 */
package com.gs.gscontroler.bean;

import com.gs.gsmap.bean.MapInfoBean;

/**
 * 扫地图
 */
public class ScanMapBean {

    private MapInfoBean mapInfo;
    private int sampleFactor;
    private int[] data;


    public MapInfoBean getMapInfo() {
        return mapInfo;
    }

    public void setMapInfo(MapInfoBean mapInfo) {
        this.mapInfo = mapInfo;
    }

    public int getSampleFactor() {
        return sampleFactor;
    }

    public void setSampleFactor(int sampleFactor) {
        this.sampleFactor = sampleFactor;
    }

    public int[] getData() {
        return data;
    }

    public void setData(int[] data) {
        this.data = data;
    }

}
