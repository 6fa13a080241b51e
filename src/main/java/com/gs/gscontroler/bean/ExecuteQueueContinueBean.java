package com.gs.gscontroler.bean;

import java.util.List;

/**
 * A stretch of a path left unfinished (its points startIndex to endIndex) that a task queue can
 * continue, keyed by its path and group path names.
 */
public class ExecuteQueueContinueBean {
    private String id;
    private List<GridPositionBean> data;
    private int type;
    private String pathName;
    private String groupPathName;
    private int startIndex;
    private int endIndex;

    public void setId(String id) {
        this.id = id;
    }

    public void setData(List<GridPositionBean> data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPathName() {
        return pathName;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public String getGroupPathName() {
        return groupPathName;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }
}
