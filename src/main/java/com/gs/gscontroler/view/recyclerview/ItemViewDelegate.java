package com.gs.gscontroler.view.recyclerview;

/**
 * One row kind of a MultiItemTypeAdapter: its layout, which items it shows, and how it binds one.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(GsViewHolder holder, T t, int position);
}
