/*
 * Plain holder for path-progress data: graph and path names, total and remaining mileage and time,
 * the next point, the passed points, an index and an int type. Every value except type is a
 * String, so any number formatting or unit handling is done by whoever sets them. All fields start
 * as null, or 0 for type, until a setter or parser fills them.
 */
package com.gs.gscontroler.bean;

public class PostPathBean {
    private String graphName;
    private String totalMilleage;
    private String remainingMilleage;
    private String remainingTime;
    private String totalTime;
    private String nextPoint;
    private String passedPoints;

    /**
     * Kept as a String rather than a number, so callers must parse it before doing arithmetic with
     * it.
     */
    private String index;

    public String getGraphName() {
        return graphName;
    }

    public void setGraphName(String graphName) {
        this.graphName = graphName;
    }

    public String getPathName() {
        return pathName;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    private String pathName;

    public String getTotalMilleage() {
        return totalMilleage;
    }

    public void setTotalMilleage(String totalMilleage) {
        this.totalMilleage = totalMilleage;
    }

    public String getRemainingMilleage() {
        return remainingMilleage;
    }

    public void setRemainingMilleage(String remainingMilleage) {
        this.remainingMilleage = remainingMilleage;
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(String remainingTime) {
        this.remainingTime = remainingTime;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Set through setType(). This class gives the int no meaning of its own and applies no range
     * check.
     */
    private int type;

    public String getNextPoint() {
        return nextPoint;
    }

    public void setNextPoint(String nextPoint) {
        this.nextPoint = nextPoint;
    }

    public String getPassedPoints() {
        return passedPoints;
    }

    public void setPassedPoints(String passedPoints) {
        this.passedPoints = passedPoints;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
