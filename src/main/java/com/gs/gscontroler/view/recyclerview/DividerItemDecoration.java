package com.gs.gscontroler.view.recyclerview;

import android.content.Context;

/**
 * The theme's list divider between the rows of a gscontroler list, 0 horizontal, 1 vertical.
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
