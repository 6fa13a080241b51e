package com.gs.gscontroler.view.recyclerview;

import android.view.View;
import android.view.ViewGroup;

/**
 * A click or long click on a row of a CommonAdapter, with the row's item and position.
 */
public interface OnItemClickListener<T> {

    void onItemClick(ViewGroup parent, View view, T t, int position);

    boolean onItemLongClick(ViewGroup parent, View view, T t, int position);
}
