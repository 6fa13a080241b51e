/*
 * Turns MultiItemTypeAdapter into a single-layout adapter. The constructor registers one delegate
 * that accepts every item and inflates layoutId. That delegate hands binding to convert(holder,
 * item, position), whose default casts the holder and calls the two-argument convert.
 * setOnItemClickListener wraps a typed listener in the position-based one and looks the item up in
 * mDatas at click time.
 */
package com.gs.gscontroler.view.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list of one row layout. Subclasses bind a row either in convert(holder, item) or, with the
 * position, in convert(holder, item, position).
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    protected int mLayoutId;

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
        // Added under key 0 on a new adapter; since it accepts every item, a delegate added later
        // under a higher key is never chosen.
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(GsViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected void convert(ViewHolder holder, T t, int position) {
        // The cast holds because MultiItemTypeAdapter creates only GsViewHolder rows.
        convert((GsViewHolder) holder, t);
    }

    public void convert(GsViewHolder holder, T t) {
    }

    /**
     * Clicks on a row reach the listener with the row's item.
     */
    public void setOnItemClickListener(final com.gs.gscontroler.view.recyclerview.OnItemClickListener<T> listener) {
        super.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position arrives already checked against NO_POSITION, so mDatas.get reads
                // the item now at that row.
                listener.onItemClick((ViewGroup) view.getParent(), view, mDatas.get(position), position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return listener.onItemLongClick((ViewGroup) view.getParent(), view, mDatas.get(position), position);
            }
        });
    }
}
