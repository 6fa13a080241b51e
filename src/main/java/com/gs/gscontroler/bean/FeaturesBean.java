/*
 * Describes one feature entry with an int type, a name, a path, a robot name, an int icon resource
 * and an enable flag; every value is stored and returned as given.
 */
package com.gs.gscontroler.bean;

public class FeaturesBean {
    private int featuersType;
    private String featuresName, featuresPath, featuresRobotName;
    private int iconRes;
    private boolean enable;

    /**
     * Leaves every field at its default: null strings, 0 for type and icon, and false for enable.
     */
    public FeaturesBean() {
    }

    /**
     * enable is not a constructor parameter, so a feature built here starts disabled until
     * setEnable(true) is called.
     */
    public FeaturesBean(int featuersType, String featuresName, String featuresPath, String featuresRobotName, int iconRes) {
        this.featuersType = featuersType;
        this.featuresName = featuresName;
        this.featuresPath = featuresPath;
        this.featuresRobotName = featuresRobotName;
        this.iconRes = iconRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getFeaturesRobotName() {
        return featuresRobotName;
    }

    public void setFeaturesRobotName(String featuresRobotName) {
        this.featuresRobotName = featuresRobotName;
    }

    public int getFeatuersType() {
        return featuersType;
    }

    public void setFeatuersType(int featuersType) {
        this.featuersType = featuersType;
    }

    public String getFeaturesName() {
        return featuresName;
    }

    public void setFeaturesName(String featuresName) {
        this.featuresName = featuresName;
    }

    public String getFeaturesPath() {
        return featuresPath;
    }

    public void setFeaturesPath(String featuresPath) {
        this.featuresPath = featuresPath;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
