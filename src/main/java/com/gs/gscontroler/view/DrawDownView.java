/*
 * A container whose first child fills it as content and whose second child hangs above the top
 * edge, to be pulled down by a drag that starts at an edge. ViewDragHelper handles the touches.
 * Its callback clamps vertical movement between fully hidden (top = -height) and fully shown (top
 * = 0), snaps on release and keeps the offset in mCurTop, so that a later layout puts the second
 * child back where it was. openScrollView and closeScrollView animate through computeScroll. When
 * motion settles, the open state is recomputed and passed to the listener.
 */
package com.gs.gscontroler.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.customview.widget.ViewDragHelper;

import com.gs.gscontroler.util.Debug;

/**
 * 可从顶部边缘下拉展开的容器，第一个子view为内容，第二个子view为下拉的view
 */
public class DrawDownView extends ViewGroup {
    private ViewDragHelper viewDragHelper;

    private View scrollView;

    private View contentView;

    private int controlHeight = 30;

    // 缓存上次保存的top
    private int mCurTop = 0;

    /**
     * Updated only when dragging or settling reaches idle, so it keeps its old value while an
     * animation is running.
     */
    private boolean mIsOpen = false;

    // 标记需要重新经过layout
    public boolean isLayout = false;

    private ViewDragStateListener listener;

    public DrawDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DrawDownView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();

    }

    public DrawDownView(Context context) {
        this(context, null);
    }

    public DrawDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        viewDragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelperCallBack());
        // Because tryCaptureView always refuses, a drag can only begin through these tracked
        // edges.
        viewDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_TOP | ViewDragHelper.EDGE_BOTTOM);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int realWidth = MeasureSpec.getSize(widthMeasureSpec);
        int realHeight = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(realWidth, realHeight);
        // At least two children are required: with fewer, getChildAt returns null and the measure
        // call below fails. Both children get the container's own specs.
        contentView = getChildAt(0);
        scrollView = getChildAt(1);
        contentView.measure(widthMeasureSpec, heightMeasureSpec);
        scrollView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The content is placed on every pass, so what changes in it is laid out again. The
        // second view is placed only when the size changes or isLayout is set; otherwise the
        // position the drag helper gave scrollView is left as it is.
        contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        if (changed || isLayout) {
            Debug.d("DrawDownView", "onLayout mCurTop:" + mCurTop);
            // 当需要重新requestLayout

            if (isLayout) {
                isLayout = false;
            }
            // 第二个view放在顶部之上，用负的top来移动它
            scrollView.layout(0, -scrollView.getMeasuredHeight() - mCurTop, scrollView.getMeasuredWidth(), -mCurTop);

        }

    }


    @Override
    public void computeScroll() {
        // Each call advances the settle animation by one frame; the invalidate brings
        // computeScroll back until the helper reports it is done.
        if (viewDragHelper.continueSettling(true)) {
            // 如果还没结束，继续刷新
            invalidate();
        }
    }

    public void openScrollView() {
        // A top of 0 is the fully shown position.
        viewDragHelper.smoothSlideViewTo(scrollView, 0, 0); // 慢慢滑动到指定位置
        // 刷新以执行computeScroll
        invalidate();
    }

    public void closeScrollView() {
        // A top of minus its own height puts the second view entirely above the container.
        viewDragHelper.smoothSlideViewTo(scrollView, 0, -scrollView.getHeight());
        // 刷新以执行computeScroll
        invalidate();
    }

    public void moveScrollView() {
        // The direction depends on mIsOpen, which changes only when motion settles, so two calls
        // during one animation both aim the same way.
        if (mIsOpen) {
            closeScrollView();
        } else {
            openScrollView();
        }
    }

    public boolean isOpen() {
        return mIsOpen;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return viewDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        viewDragHelper.processTouchEvent(event);
        // Returning true keeps this view receiving the rest of the gesture, so the helper sees
        // every move and the release.
        return true;
    }

    class ViewDragHelperCallBack extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // No child is captured by a direct touch; the second view is taken only from
            // onEdgeDragStarted.
            return false;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            // The second view is captured whichever tracked edge fired, so a drag from the bottom
            // edge moves it as well.
            viewDragHelper.captureChildView(scrollView, pointerId);
        }

        // 横向拖动时回调
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // The default Callback returns 0, which keeps the view's left at 0 while it is
            // dragged.
            return super.clampViewPositionHorizontal(child, left, dx);
        }

        // 纵向拖动时回调
        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // 顶部不能超过0，底部不能小于负的总高度
            int finalTop = Math.max(Math.min(top, 0), -scrollView.getHeight());
            // With height 400, a proposed top of 50 becomes 0 and one of -500 becomes -400.
            return finalTop;
        }

        // 手指释放的时候回调这个方法
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // The fraction of the view showing below the top edge: with height 400 and top -100 it
            // is (400 - 100) / 400 = 0.75.
            float curValue = (float) (releasedChild.getHeight() + releasedChild.getTop()) / releasedChild.getHeight();

            int curTop = 0;
            // An upward fling closes the view when 70% or less is showing. A downward or still
            // release closes it only below 30%. So 0.75 moving up stays open, and 0.25 moving down
            // closes.
            if (yvel < 0) {
                // 上滑
                if (curValue <= 0.7) {
                    // 自动关闭
                    curTop = -releasedChild.getHeight();
                }
            } else {
                if (!(curValue >= 0.3)) {
                    curTop = -releasedChild.getHeight();
                }
            }
            // top需要重新确定
            mCurTop = -releasedChild.getHeight() - curTop;

            Debug.d("DrawDownView", "onViewReleased mCurTop:" + mCurTop);

            // 使用滑动处理器帮助自动完成滑动
            viewDragHelper.smoothSlideViewTo(scrollView, scrollView.getLeft(), curTop); // 慢慢滑动到指定位置
            // 刷新以执行computeScroll
            invalidate();
        }

        // 位置变化时回调
        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // 没有完全收起时才显示

            scrollView.setVisibility(changedView.getHeight() + top == 0 ? GONE : VISIBLE);
            // mCurTop is recalculated from the new top so that a re-layout during or after the
            // drag keeps the view in the same place.
            Debug.d("DrawDownView", "onViewPositionChanged mCurTop:" + mCurTop);
            // 计算当前的top
            mCurTop = -changedView.getHeight() - top;

            // onLayout leaves the second view where the helper moved it unless the size changed or
            // isLayout is set.
            requestLayout();

        }

        // 拖动状态变化时回调
        @Override
        public void onViewDragStateChanged(int state) {
            Debug.d("DrawDownView", "drag state:" + state);
            super.onViewDragStateChanged(state);
            if (state == ViewDragHelper.STATE_IDLE) {
                // The view counts as open only if it came to rest exactly at top 0.
                mIsOpen = scrollView.getTop() == 0;
                if (listener != null) {
                    listener.onChanged(mIsOpen);
                }
            }

        }

        // 纵向可拖动的范围
        @Override
        public int getViewVerticalDragRange(View child) {
            // A range of 0 for every view except the second one tells the helper that only that
            // view moves vertically.
            if (scrollView == null) return 0;
            return scrollView == child ? scrollView.getHeight() : 0;
        }

    }

    public ViewDragStateListener getListener() {
        return listener;
    }

    public void setListener(ViewDragStateListener listener) {
        this.listener = listener;
    }


    public interface ViewDragStateListener {

        /**
         * Called each time motion settles to idle; isOpen is true when the second view's top is 0.
         */
        void onChanged(boolean isOpen);
    }
}
