/*
 * Wraps one row view and offers chained setters that find a child by id and change it. getView
 * keeps each child it finds in a SparseArray, so findViewById runs once per id and holder. Every
 * setter goes through getView and returns the holder, so calls can be chained. mPosition starts at
 * -1 when made by the three-argument get, and an adapter such as CommonAdapter sets it when it
 * binds the row.
 */
package com.veldenia.commonutillib.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a list: finds its views by id once and keeps them.
 * mPosition is the position the row was bound at; getCurrentPosition() is where it is now.
 */
public class GsViewHolder extends RecyclerView.ViewHolder {

    /**
     * An id that is not found is stored as null, and SparseArray.get then gives null again, so
     * findViewById runs anew for it on each call.
     */
    private final SparseArray<View> views = new SparseArray<>();
    public int mPosition;

    public GsViewHolder(View itemView) {
        super(itemView);
    }

    public static GsViewHolder get(Context context, ViewGroup parent, int layoutId) {
        return get(context, null, parent, layoutId, -1);
    }

    /**
     * Wraps convertView, or inflates layoutId into a new row when it is null.
     */
    public static GsViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // inflate with attachToRoot false gives the view the parent's layout params but leaves
        // adding it to the RecyclerView.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutId, parent, false);
        GsViewHolder holder = new GsViewHolder(view);
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return itemView;
    }

    public int getmPosition() {
        // -1 means no bind position was set, so the adapter position is used. For example, a
        // holder made by the three-argument get and never bound gives getAdapterPosition().
        return mPosition != -1 ? mPosition : getAdapterPosition();
    }

    public int getCurrentPosition() {
        return getAdapterPosition();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so an id whose view is not of the caller's type fails with
        // ClassCastException where the result is used, as setText would for an id that is not a
        // TextView.
        return (T) view;
    }

    public GsViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * true shows the view, false makes it View.GONE.
     */
    public GsViewHolder setVisible(int viewId, boolean visible) {
        return setVisible(viewId, visible ? View.VISIBLE : View.GONE);
    }

    public GsViewHolder setVisible(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public GsViewHolder setChecked(int viewId, boolean checked) {
        Checkable view = getView(viewId);
        view.setChecked(checked);
        return this;
    }

    public GsViewHolder setEnable(int viewId, boolean enable) {
        getView(viewId).setEnabled(enable);
        return this;
    }

    public GsViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public GsViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public GsViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        getView(viewId).setOnLongClickListener(listener);
        return this;
    }

    public GsViewHolder setOnCheckedChangeListener(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        CompoundButton view = getView(viewId);
        view.setOnCheckedChangeListener(listener);
        return this;
    }
}
