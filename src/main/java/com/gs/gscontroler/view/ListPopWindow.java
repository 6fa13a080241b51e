/*
 * Popup window holding a vertical RecyclerView of named CommBean rows, each with a delete icon.
 * The window owns the datas list and the adapter. Both are package-visible because
 * DeleteClickListener removes a row's bean from datas and refreshes mAdapter itself. Tapping a row
 * dismisses the popup, then passes the click on to the listener given to setOnItemClickListener.
 * setDatas copies rows in and sizes the popup to at most five rows.
 */
package com.gs.gscontroler.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gs.gscontroler.R;
import com.gs.gscontroler.bean.CommBean;
import com.gs.gscontroler.util.DensityUtil;
import com.gs.gscontroler.view.recyclerview.CommonAdapter;
import com.gs.gscontroler.view.recyclerview.DividerItemDecoration;
import com.gs.gscontroler.view.recyclerview.GsViewHolder;
import com.gs.gscontroler.view.recyclerview.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:自定义列表弹出窗口
 */


public class ListPopWindow<T> extends PopupWindow {

    private Context mContext;
    private RecyclerView mRecyclerView;

    /**
     * Filled in place rather than replaced; it is the list the default adapter was built with.
     */
    List<CommBean<T>> datas = new ArrayList<>();
    CommonAdapter<CommBean<T>> mAdapter;
    private OnItemClickListener<CommBean<T>> mOnItemClickListener;

    public ListPopWindow(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        setFocusable(true);
        // With focus and outside touches enabled, a touch outside the popup dismisses it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        initList();
    }

    private void initList() {
        mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        mAdapter = new CommonAdapter<CommBean<T>>(mContext, R.layout.item_common_name_delete, datas) {
            @Override
            public void convert(GsViewHolder holder, CommBean<T> commBean) {
                holder.setText(R.id.tv_common_name, commBean.getName());
                // If a row's data is a Boolean, that value shows or hides the delete icon. For any
                // other data, the icon's visibility stays as the holder already had it.
                if (commBean.getData() instanceof Boolean) {
                    Boolean isShow = (Boolean) commBean.getData();
                    holder.setVisible(R.id.iv_common_delete, isShow);
                }
                // A new listener is made on every bind, tied to this window and this row's bean.
                holder.setOnClickListener(R.id.iv_common_delete, new DeleteClickListener<>(ListPopWindow.this, commBean));
            }
        };
        mAdapter.setOnItemClickListener(new OnItemClickListener<CommBean<T>>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, CommBean<T> o, int position) {
                // The forwarded callback runs after dismiss() has been called.
                ListPopWindow.this.dismiss();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(parent, view, o, position);
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, CommBean<T> o, int position) {
                // Long clicks are consumed with no action. The adapter installed by setAdapter
                // returns false instead.
                return true;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        setContentView(mRecyclerView);
    }

    public CommonAdapter<CommBean<T>> getAdapter() {
        return mAdapter;
    }

    /**
     * Installs the caller's adapter with the same dismiss-then-forward click wiring. After this,
     * delete clicks and setDatas refresh this new adapter.
     */
    public void setAdapter(CommonAdapter<CommBean<T>> adapter) {
        this.mAdapter = adapter;
        this.mAdapter.setOnItemClickListener(new OnItemClickListener<CommBean<T>>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, CommBean<T> commBean, int position) {
                ListPopWindow.this.dismiss();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(parent, view, commBean, position);
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, CommBean<T> commBean, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(this.mAdapter);
    }

    public void setDatas(List<CommBean<T>> datas) {
        // Copies from the argument, so later changes to the caller's list do not reach the popup.
        // Passing this window's own datas clears it before copying, leaving it empty.
        this.datas.clear();
        this.datas.addAll(datas);
        // Height covers at most five rows of the x50 dimension: 3 items give 3 rows, 8 give 5, and
        // an empty list gives height 0.
        int listSize = Math.min(5, datas.size());
        setHeight(listSize * DensityUtil.getDimen(R.dimen.x50));
        mAdapter.notifyDataSetChanged();
    }

    public List<CommBean<T>> getDatas() {
        return datas;
    }

    public void setOnItemClickListener(OnItemClickListener<CommBean<T>> listener) {
        mOnItemClickListener = listener;
    }
}
