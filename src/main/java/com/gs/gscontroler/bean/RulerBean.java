package com.gs.gscontroler.bean;

import android.widget.Checkable;

/**
 * A ruler grid spacing (in metres, as text) in the map layer list.
 */
public class RulerBean implements Checkable {
    private final String name;
    private boolean checked;

    public RulerBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        checked = !checked;
    }
}
