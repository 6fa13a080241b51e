package com.veldenia.commonutillib.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list of one row layout: each item is bound by convert, and a click on a row calls
 * onItemClick with the item and its current position.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<GsViewHolder> {

    private final int layoutId;
    private final List<T> items = new ArrayList<>();

    public CommonAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    public abstract void convert(GsViewHolder holder, T bean);

    public void onItemClick(View itemView, T bean, int position) {
    }

    /**
     * The adapter's own list: changes made through it show after a notify.
     */
    public List<T> getItems() {
        return items;
    }

    /**
     * Replaces the items with a copy of the given ones (none for null) and redraws the list.
     */
    public void setItems(List<T> items) {
        List<T> source = items == null ? null : new ArrayList<>(items);
        this.items.clear();
        if (source != null) {
            this.items.addAll(source);
        }
        notifyDataSetChanged();
    }

    public void addItems(Collection<? extends T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    @Override
    public GsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final GsViewHolder holder = GsViewHolder.get(parent.getContext(), parent, layoutId);
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                onItemClick(v, items.get(position), position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(GsViewHolder holder, int position) {
        holder.mPosition = position;
        convert(holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
