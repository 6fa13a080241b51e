package com.gs.gscontroler.view.recyclerview;

import android.content.Context;
import android.view.View;

/**
 * The holder the gscontroler adapters hand to convert.
 */
public class GsViewHolder extends ViewHolder {

    public GsViewHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
