/*
 * Base holder whose setters each fetch a view through getView, cast it to the widget type they
 * need, change one property and return this so calls chain. getView searches itemView once per id
 * and serves later calls from mViews.
 */
package com.gs.gscontroler.view.recyclerview;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * A row of a gscontroler list: finds its views by id once and keeps them. mPosition is the
 * position the row was last bound at.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * A lookup that finds nothing stores null, so the next call for that id searches again.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    protected final Context mContext;
    /**
     * Package-private so MultiItemTypeAdapter can set it when binding.
     */
    int mPosition;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
    }

    public View getConvertView() {
        return itemView;
    }

    public int getmPosition() {
        return mPosition;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked: a view of another type fails with ClassCastException where the caller assigns
        // it.
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * Loads the image at the url or file path into the ImageView.
     */
    public ViewHolder setImage(int viewId, String url) {
        ImageView view = getView(viewId);
        // Glide loads asynchronously and ties the request to mContext, so the image can appear
        // after the row is bound.
        Glide.with(mContext).load(url).into(view);
        return this;
    }

    /**
     * true shows the view, false makes it View.GONE.
     */
    public ViewHolder setVisible(int viewId, boolean visible) {
        // GONE also frees the view's space in the layout, unlike INVISIBLE.
        return setVisible(viewId, visible ? View.VISIBLE : View.GONE);
    }

    public ViewHolder setVisible(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder setEnable(int viewId, boolean enable) {
        getView(viewId).setEnabled(enable);
        return this;
    }

    public ViewHolder setChecked(int viewId, boolean checked) {
        CompoundButton view = getView(viewId);
        view.setChecked(checked);
        return this;
    }

    public ViewHolder setCompoundButtonChecked(int viewId, boolean checked) {
        return setChecked(viewId, checked);
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public ViewHolder setOnCheckedChangeListener(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        CompoundButton view = getView(viewId);
        // A listener set before setChecked during binding also fires for the bound value.
        view.setOnCheckedChangeListener(listener);
        return this;
    }
}
