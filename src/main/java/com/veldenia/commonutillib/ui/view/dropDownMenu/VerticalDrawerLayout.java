/*
 * Each child whose vertical gravity is top or bottom is a drawer, placed by the onScreen fraction
 * in its LayoutParams. Touches go to ViewDragHelper. DragCallback clamps a drawer between its
 * closed and open tops, records onScreen as it moves, and on release settles it fully open or
 * closed, while computeScroll keeps that animation going. onLayout re-applies onScreen after
 * FrameLayout's layout, so a relayout keeps a half-open drawer where it was. Listeners hear each
 * slide and state change, and opened or closed once the drag goes idle.
 */
package com.veldenia.commonutillib.ui.view.dropDownMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout whose child with layout_gravity top (or bottom) is a drawer: it is pulled down from
 * the top edge (up from the bottom edge) over the other children, and pushed back to close.
 */
public class VerticalDrawerLayout extends FrameLayout {

    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        /** How much of the drawer shows: 0 closed, 1 open. */
        float onScreen;
        /** Whether this drawer was last reported as opened. */
        boolean isOpen;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    private final List<DrawerListener> listeners = new ArrayList<>();
    private final ViewDragHelper dragHelper;

    public VerticalDrawerLayout(Context context) {
        this(context, null);
    }

    public VerticalDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        // Tracking both edges lets a drag that starts at either edge capture the drawer through
        // onEdgeDragStarted, even when the touch is not on the drawer itself.
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_TOP | ViewDragHelper.EDGE_BOTTOM);
    }

    public void addDrawerListener(DrawerListener listener) {
        listeners.add(listener);
    }

    public void closeDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        // smoothSlideViewTo returns true while a slide is still needed, and the invalidate starts
        // the computeScroll calls that move the drawer frame by frame. Nothing happens when no
        // child has that gravity.
        if (drawer != null && dragHelper.smoothSlideViewTo(drawer, drawer.getLeft(), closedTop(drawer))) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private static int verticalGravity(View child) {
        return ((LayoutParams) child.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK;
    }

    private boolean isDrawer(View child) {
        int gravity = verticalGravity(child);
        return gravity == Gravity.TOP || gravity == Gravity.BOTTOM;
    }

    private View findDrawer(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child) && verticalGravity(child) == (gravity & Gravity.VERTICAL_GRAVITY_MASK)) return child;
        }
        return null;
    }

    private boolean fromTop(View drawer) {
        return verticalGravity(drawer) == Gravity.TOP;
    }

    private int closedTop(View drawer) {
        // Closed means just out of view. A top drawer of height 200 sits at -200, and a bottom
        // drawer sits at the layout's height.
        return fromTop(drawer) ? -drawer.getHeight() : getHeight();
    }

    private int openTop(View drawer) {
        // Open means flush with its edge. In a layout 1000 high, a bottom drawer 200 high opens at
        // top 800.
        return fromTop(drawer) ? 0 : getHeight() - drawer.getHeight();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isDrawer(child)) continue;
            float onScreen = ((LayoutParams) child.getLayoutParams()).onScreen;
            int h = child.getHeight();
            // For example, a top drawer 200 high with onScreen 0.25 goes to -200 + 50 = -150.
            // offsetTopAndBottom moves it by the difference from where FrameLayout put it.
            int childTop = fromTop(child) ? -h + (int) (h * onScreen) : getHeight() - (int) (h * onScreen);
            child.offsetTopAndBottom(childTop - child.getTop());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the helper also sees the
        // move and up events of a drag it started.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return isDrawer(child);
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            View drawer = findDrawer(edgeFlags == ViewDragHelper.EDGE_TOP ? Gravity.TOP : Gravity.BOTTOM);
            if (drawer != null) dragHelper.captureChildView(drawer, pointerId);
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return isDrawer(child) ? child.getHeight() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return child.getLeft();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            int open = openTop(child), closed = closedTop(child);
            // Clamps top between the open and closed tops, whichever is smaller. For a top drawer
            // 200 high, open is 0 and closed is -200, so a drag to 30 gives 0 and a drag to -250
            // gives -200.
            return Math.max(Math.min(open, closed), Math.min(top, Math.max(open, closed)));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            int h = changedView.getHeight();
            // onScreen is the distance from the closed top over the height. A top drawer at -150
            // with height 200 gives 50 / 200 = 0.25. A zero height gives 0 instead of dividing by
            // zero.
            float onScreen = h == 0 ? 0 : (float) Math.abs(top - closedTop(changedView)) / h;
            ((LayoutParams) changedView.getLayoutParams()).onScreen = onScreen;
            // Listeners are iterated over a copy, so one may add a listener while being called
            // without a ConcurrentModificationException.
            for (DrawerListener l : new ArrayList<>(listeners)) l.onDrawerSlide(changedView, onScreen);
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            float onScreen = ((LayoutParams) releasedChild.getLayoutParams()).onScreen;
            float towardsOpen = fromTop(releasedChild) ? yvel : -yvel;
            // Any velocity toward the open side opens the drawer and any velocity the other way
            // closes it. With no velocity, it opens only when more than half of it shows.
            boolean open = towardsOpen > 0 || (towardsOpen == 0 && onScreen > 0.5f);
            // settleCapturedViewAt starts the animation that computeScroll continues, and the
            // drawer's left stays where it is.
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), open ? openTop(releasedChild) : closedTop(releasedChild));
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (DrawerListener l : new ArrayList<>(listeners)) l.onDrawerStateChanged(state);
            // Opened and closed are reported only once the drag has stopped, and isOpen makes each
            // change reported once. A drawer left between 0 and 1 reports neither.
            if (state != ViewDragHelper.STATE_IDLE) return;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!isDrawer(child)) continue;
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                float onScreen = lp.onScreen;
                if (onScreen == 1f && !lp.isOpen) {
                    lp.isOpen = true;
                    for (DrawerListener l : new ArrayList<>(listeners)) l.onDrawerOpened(child);
                } else if (onScreen == 0f && lp.isOpen) {
                    lp.isOpen = false;
                    for (DrawerListener l : new ArrayList<>(listeners)) l.onDrawerClosed(child);
                }
            }
        }
    }
}
