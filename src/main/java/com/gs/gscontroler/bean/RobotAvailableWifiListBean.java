/*
 * Holds one entry of the robot's available Wi-Fi list, with upper-case field names and every value
 * kept as a String. Two helpers turn text flags into booleans.
 */
package com.gs.gscontroler.bean;

public class RobotAvailableWifiListBean {
    private String ACTIVE;

    public String getACTIVE() {
        return ACTIVE;
    }

    public void setACTIVE(String ACTIVE) {
        this.ACTIVE = ACTIVE;
    }

    public String getBSSID() {
        return BSSID;
    }

    public void setBSSID(String BSSID) {
        this.BSSID = BSSID;
    }

    public String getFREQ() {
        return FREQ;
    }

    public void setFREQ(String FREQ) {
        this.FREQ = FREQ;
    }

    public String getMODE() {
        return MODE;
    }

    public void setMODE(String MODE) {
        this.MODE = MODE;
    }

    public String getRATE() {
        return RATE;
    }

    public void setRATE(String RATE) {
        this.RATE = RATE;
    }

    public String getSECURITY() {
        return SECURITY;
    }

    public void setSECURITY(String SECURITY) {
        this.SECURITY = SECURITY;
    }

    public String getSIGNAL() {
        return SIGNAL;
    }

    public void setSIGNAL(String SIGNAL) {
        this.SIGNAL = SIGNAL;
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    private String BSSID;
    private String FREQ;
    private String MODE;
    private String RATE;
    private String SECURITY;
    private String SIGNAL;
    private String SSID;
    private String CONFIGURED;

    public String getCONFIGURED() {
        return CONFIGURED;
    }

    public void setCONFIGURED(String CONFIGURED) {
        this.CONFIGURED = CONFIGURED;
    }

    /**
     * True when CONFIGURED is "yes" or "true" in any letter case. A null or any other value gives
     * false, because equalsIgnoreCase returns false for null.
     */
    public boolean isConfigured() {
        return "yes".equalsIgnoreCase(CONFIGURED) || "true".equalsIgnoreCase(CONFIGURED);
    }

    /**
     * Only "yes" counts, ignoring case, so ACTIVE "YES" gives true while "true" or null give
     * false.
     */
    public boolean isCurrentConnectWifi() {
        return "yes".equalsIgnoreCase(ACTIVE);
    }
}
