/*
 * Pairs the previous name of a position with its new PositionListBean, so an update can be matched
 * to the entry that had the old name.
 */
package com.gs.gscontroler.bean;

public class UpdatePositionListBean {

    String oldPositionName;
    /**
     * Held by reference; changing the passed bean afterwards also changes what this object
     * carries.
     */
    PositionListBean newPostion;

    public UpdatePositionListBean(String oldPositionName, PositionListBean newPostion){
        this.oldPositionName = oldPositionName;
        this.newPostion = newPostion;

    }

    public String getOldPositionName() {
        return oldPositionName;
    }

    public void setOldPositionName(String oldPositionName) {
        this.oldPositionName = oldPositionName;
    }

    public PositionListBean getNewPostion() {
        return newPostion;
    }

    public void setNewPostion(PositionListBean newPostion) {
        this.newPostion = newPostion;
    }
}
