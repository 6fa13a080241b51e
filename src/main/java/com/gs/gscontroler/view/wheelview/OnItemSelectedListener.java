/*
 * Callback receiving the index of the item a wheel selected.
 */
package com.gs.gscontroler.view.wheelview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
