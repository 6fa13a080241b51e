package com.gs.gscontroler.view.recyclerview;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.gs.gscontroler.view.ControlPlusView;

/**
 * The holder the gscontroler adapters hand to convert.
 */
public class GsViewHolder extends ViewHolder {

    public GsViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    /** A switch row's on and off words. */
    public GsViewHolder setSwitchButton(int viewId, String textOn, String textOff) {
        SwitchCompat view = getView(viewId);
        view.setTextOn(textOn);
        view.setTextOff(textOff);
        view.setShowText(true);
        return this;
    }

    /** A ControlPlusView row: its plus and minus listeners. */
    public GsViewHolder setCPListener(int viewId, View.OnClickListener plus, View.OnClickListener minus) {
        ControlPlusView view = getView(viewId);
        view.setPlusOnClick(plus);
        view.setSubOnClick(minus);
        return this;
    }

    public GsViewHolder setCPTitle(int viewId, String title) {
        ((ControlPlusView) getView(viewId)).setLeftTvText(title);
        return this;
    }

    public GsViewHolder setCPRightTopVisiable(int viewId, int visibility) {
        ((ControlPlusView) getView(viewId)).setRightTopVisiable(visibility);
        return this;
    }

    /** The value shows on the right, under the (hidden) top line. */
    public GsViewHolder setCPValue(int viewId, String value) {
        ((ControlPlusView) getView(viewId)).setRightBottomText(value);
        return this;
    }

    public GsViewHolder setCPLeftDrawable2Top(int viewId, int drawableId) {
        ((ControlPlusView) getView(viewId)).setLeftTvDrawable2Top(drawableId);
        return this;
    }
}
