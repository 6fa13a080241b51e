/*
 * A named type code with a checked flag that follows Android's Checkable contract; new instances
 * start checked.
 */
package com.gs.gscontroler.bean;

import android.widget.Checkable;

public class VirType implements Checkable {
    public String name;
    public int typeCode;
    boolean isChecked = true;

    public VirType(String name, int typeCode) {
        this.name = name;
        this.typeCode = typeCode;
    }

    @Override
    public void setChecked(boolean isChecked) {
        // The early return skips only a same-value write, so the overall effect is the same as a
        // plain assignment.
        if(this.isChecked == isChecked){
            return ;
        }else{
            this.isChecked = isChecked;
        }
    }

    @Override
    public boolean isChecked() {
        return this.isChecked;
    }

    @Override
    public void toggle() {
        // Flips the flag, for example from the initial true to false.
        this.isChecked = !this.isChecked;
    }
}
