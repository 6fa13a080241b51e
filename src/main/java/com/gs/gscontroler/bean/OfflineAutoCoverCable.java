/*
 * Wraps an OfflineAutoCover so it can be shown in a selectable list. The wrapped object's name is
 * captured once, and a separate checked flag is kept through the Checkable interface.
 */
package com.gs.gscontroler.bean;

import android.widget.Checkable;

import com.veldenia.gsservicesdkgenerate.OfflineAutoCover;

/**
 * 离线覆盖线
 */
public class OfflineAutoCoverCable implements Checkable {

    private boolean isChecked = false;

    OfflineAutoCover offlineAutoCover;

    String name;

    /**
     * The argument must not be null, because its name is read right away. The name is stored as it
     * is at this moment, and getName() returns that stored value.
     */
    public OfflineAutoCoverCable(OfflineAutoCover offlineAutoCover) {
        this.offlineAutoCover = offlineAutoCover;
        name = offlineAutoCover.getName();
    }

    @Override
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        isChecked = !isChecked;
    }

    public String getName() {
        return name;
    }

    public OfflineAutoCover getOfflineAutoCover() {
        return offlineAutoCover;
    }
}
