/*
 * Plain holder for the details of an available client update. It records whether an update is
 * needed, the latest and minimum versions, the required system and its version, a download
 * location, a description and a file size. It contains no logic: versions and size stay as
 * strings, and nothing here parses or compares them.
 */
package com.gs.gscontroler.bean;

/**
 * 软件更新
 *
 */
public class SoftwareUpdateBean {
    /**
     * Defaults to false until it is set.
     */
    private boolean needUpdate;
    private String clientType;
    private String latestVersion;

    private String minVersion;

    private String requiredSystemVersion;

    private String requiredSystem;

    private String clientDownloadUrl;

    private String clientLatestVersionDesc;

    private String clientLatestVersionFileSize;

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public String getRequiredSystemVersion() {
        return requiredSystemVersion;
    }

    public void setRequiredSystemVersion(String requiredSystemVersion) {
        this.requiredSystemVersion = requiredSystemVersion;
    }

    public String getRequiredSystem() {
        return requiredSystem;
    }

    public void setRequiredSystem(String requiredSystem) {
        this.requiredSystem = requiredSystem;
    }

    public String getClientDownloadUrl() {
        return clientDownloadUrl;
    }

    public void setClientDownloadUrl(String clientDownloadUrl) {
        this.clientDownloadUrl = clientDownloadUrl;
    }

    /**
     * The update log text is stored in clientLatestVersionDesc; the accessor name differs from the
     * field name, so code that matches by field name must use clientLatestVersionDesc.
     */
    public String getUpdateLog() {
        return clientLatestVersionDesc;
    }

    public void setUpdateLog(String clientLatestVersionDesc) {
        this.clientLatestVersionDesc = clientLatestVersionDesc;
    }

    /**
     * The size is returned exactly as stored in clientLatestVersionFileSize, with no unit
     * conversion or parsing.
     */
    public String getSize() {
        return clientLatestVersionFileSize;
    }

    public void setSize(String clientLatestVersionFileSize) {
        this.clientLatestVersionFileSize = clientLatestVersionFileSize;
    }
}
