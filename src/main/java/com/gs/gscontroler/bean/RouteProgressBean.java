/*
 * Plain holder for the figures of a running route: index, total and remaining time, completion,
 * point count, length and path name. Each value is stored exactly as passed to its setter, with no
 * checks or derived values.
 */
package com.gs.gscontroler.bean;

/**
 * 策略运行中相关
 */
public class RouteProgressBean {

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    private int index;

    public double getTotal_time() {
        return total_time;
    }

    public void setTotal_time(double total_time) {
        this.total_time = total_time;
    }

    private double total_time;

    public double getRemaining_time() {
        return remaining_time;
    }

    public void setRemaining_time(double remaining_time) {
        this.remaining_time = remaining_time;
    }

    private double remaining_time;

    public double getCompletion() {
        return completion;
    }

    public void setCompletion(double completion) {
        this.completion = completion;
    }

    /**
     * Stored as given; nothing here works it out from total_time and remaining_time, so callers
     * keep the three consistent.
     */
    private double completion;

    public int getPoint_count() {
        return point_count;
    }

    public void setPoint_count(int point_count) {
        this.point_count = point_count;
    }

    private int point_count;

    public double getLength() {
        return length;
    }

    public void setLength(double length) {
        this.length = length;
    }

    private double length;

    public String getPathName() {
        return pathName;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    private String pathName;
}
