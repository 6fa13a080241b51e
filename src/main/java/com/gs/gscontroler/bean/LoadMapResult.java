/*
 * Carries two strings from a map-load result, map_loaded and rfid_initialize, with plain
 * accessors; both stay null until set.
 */
package com.gs.gscontroler.bean;

public class LoadMapResult {
    private String map_loaded;
    private String rfid_initialize;

    public String getMap_loaded() {
        return map_loaded;
    }

    public void setMap_loaded(String map_loaded) {
        this.map_loaded = map_loaded;
    }

    public String getRfid_initialize() {
        return rfid_initialize;
    }

    public void setRfid_initialize(String rfid_initialize) {
        this.rfid_initialize = rfid_initialize;
    }
}
