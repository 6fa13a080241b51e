/*
 * Turns a fling into wheel inertia by passing only the vertical velocity to the wheel's scrollBy,
 * returning true so the fling counts as handled.
 */
package com.gs.gscontroler.view.wheelview;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class LoopViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WheelView mWheelView;

    LoopViewGestureListener(WheelView wheelView) {
        this.mWheelView = wheelView;
    }

    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        this.mWheelView.scrollBy(velocityY);
        return true;
    }
}
