package com.gs.gscontroler.bean;

/**
 * A named on/off switch. The no-arg constructor leaves the name null and the status false, and the
 * setters fill them later.
 */
public class RobotToggleBean {
    private String toggleName;

    public RobotToggleBean() {

    }

    public RobotToggleBean(String toggleName, boolean toggleStatus) {
        this.toggleName = toggleName;
        this.toggleStatus = toggleStatus;
    }

    public String getToggleName() {
        return toggleName;
    }

    public void setToggleName(String toggleName) {
        this.toggleName = toggleName;
    }

    public boolean getToggleStatus() {
        return toggleStatus;
    }

    public void setToggleStatus(boolean toggleStatus) {
        this.toggleStatus = toggleStatus;
    }

    private boolean toggleStatus;
}
