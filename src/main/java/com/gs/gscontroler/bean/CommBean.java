/*
 * Generic list entry pairing a display name with any payload, an Android Checkable selection flag
 * and an int type. Each constructor sets a subset of these and leaves the rest false, zero or
 * null.
 */
package com.gs.gscontroler.bean;

import android.widget.Checkable;

public class CommBean<T> implements Checkable {
    private String name;
    private T data;
    private boolean isChecked;
    private int type;

    public CommBean(String name) {
        this.name = name;
    }

    public CommBean(String name, T data) {
        this.name = name;
        this.data = data;
    }

    public CommBean(String name, T data, boolean isChecked) {
        this.name = name;
        this.data = data;
        this.isChecked = isChecked;
    }

    /**
     * type has no setter, so only this constructor and the one below can set it; the others leave
     * it 0.
     */
    public CommBean(String name, T data, int type) {
        this.name = name;
        this.data = data;
        this.type = type;
    }

    public CommBean(String name, T data, boolean isChecked, int type) {
        this.name = name;
        this.data = data;
        this.isChecked = isChecked;
        this.type = type;
    }

    /**
     * The text includes name, data and the check flag but not type.
     */
    @Override
    public String toString() {
        return "CommBean{" +
                "name='" + name + '\'' +
                ", data=" + data +
                ", isChecked=" + isChecked +
                '}';
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Flips the flag, so two toggles restore the original state.
     */
    @Override
    public void toggle() {
        this.isChecked = !isChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getType() {
        return type;
    }
}
