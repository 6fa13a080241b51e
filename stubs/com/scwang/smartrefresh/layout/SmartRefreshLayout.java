// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), which no registry here serves.
// Its children are a MaterialHeader, the content and a BallPulseFooter. Pulling down at the top of
// the content refreshes, pulling up at its end loads more; the header or footer shows until finished.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout {
    private final int touchSlop;
    private View header;
    private View footer;
    private View content;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private float downY;
    private boolean refreshing;
    private boolean loading;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof MaterialHeader) header = place(child, Gravity.TOP);
            else if (child instanceof BallPulseFooter) footer = place(child, Gravity.BOTTOM);
            else content = child;
        }
    }

    private static View place(View indicator, int gravity) {
        ((LayoutParams) indicator.getLayoutParams()).gravity = gravity | Gravity.CENTER_HORIZONTAL;
        indicator.setVisibility(GONE);
        return indicator;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void finishRefresh() {
        refreshing = false;
        if (header != null) header.setVisibility(GONE);
    }

    public void finishLoadMore() {
        loading = false;
        if (footer != null) footer.setVisibility(GONE);
    }

    private boolean canRefresh(float dy) {
        return dy > touchSlop && refreshListener != null && (content == null || !content.canScrollVertically(-1));
    }

    /**
     * A load needs a pull up at the content's end, where the library also loads by itself once the
     * content scrolls to its end.
     */
    private boolean canLoadMore(float dy) {
        return -dy > touchSlop && loadMoreListener != null && (content == null || !content.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downY = event.getY();
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE || refreshing || loading) return false;
        float dy = event.getY() - downY;
        return canRefresh(dy) || canLoadMore(dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any drag past the touch slop triggers, checked only on release, and the content never
        // moves; the library drags the content with the header or footer and triggers past a set
        // distance.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && !loading) {
            float dy = event.getY() - downY;
            if (canRefresh(dy)) {
                refreshing = true;
                if (header != null) header.setVisibility(VISIBLE);
                refreshListener.onRefresh(this);
            } else if (canLoadMore(dy)) {
                loading = true;
                if (footer != null) footer.setVisibility(VISIBLE);
                loadMoreListener.onLoadMore(this);
            }
        }
        return true;
    }
}
