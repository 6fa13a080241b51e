/*
 * Chooses, builds and binds rows through registered ItemViewDelegates. getItemViewType asks each
 * delegate in ascending key order and returns the first match's key. onCreateViewHolder inflates
 * that delegate's layout into a GsViewHolder and wires clicks to mOnItemClickListener, and
 * onBindViewHolder hands the item to the same delegate's convert.
 */
package com.gs.gscontroler.view.recyclerview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list whose rows come in kinds: each item is shown by the first delegate, in the order they
 * were added, that takes it. The list is the caller's own: changes show after a notify.
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<GsViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    /**
     * Keyed by view type; ascending key order equals add order only while the one-argument add is
     * used.
     */
    private final SparseArray<ItemViewDelegate<T>> delegates = new SparseArray<>();
    protected OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        // The key is the current count, 0 then 1 and so on; after an explicit add under key 1, the
        // next one-argument add also uses key 1 and replaces it.
        return addItemViewDelegate(delegates.size(), delegate);
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(int viewType, ItemViewDelegate<T> delegate) {
        delegates.put(viewType, delegate);
        return this;
    }

    public void setmDatas(List<T> datas) {
        mDatas = datas;
    }

    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).isForViewType(mDatas.get(position), position)) {
                return delegates.keyAt(i);
            }
        }
        // Every item must be taken by some delegate, otherwise layout fails here.
        throw new IllegalArgumentException("No ItemViewDelegate for the item at " + position);
    }

    @Override
    public GsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(delegates.get(viewType).getItemViewLayoutId(), parent, false);
        final GsViewHolder holder = new GsViewHolder(mContext, view);
        view.setOnClickListener(v -> {
            // Read at click time, not when the holder is made, because a holder is reused for
            // other positions; NO_POSITION rows are ignored.
            int position = holder.getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(v, holder, position);
            }
        });
        view.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            // The long click is consumed only if a listener exists and returns true.
            return mOnItemClickListener != null && position != RecyclerView.NO_POSITION
                    && mOnItemClickListener.onItemLongClick(v, holder, position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(GsViewHolder holder, int position) {
        // Kept for ViewHolder.getmPosition.
        holder.mPosition = position;
        // The holder's view type is the one getItemViewType gave, so the delegate that inflated
        // the row also binds it.
        delegates.get(holder.getItemViewType()).convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
