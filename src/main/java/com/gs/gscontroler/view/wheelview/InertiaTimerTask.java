/*
 * Runs one step of fling inertia for a WheelView each time it is invoked, moving the wheel's
 * scroll offset by a slice of the current speed and slowing that speed by 20 per step. When the
 * speed is 20 or less in magnitude it cancels the scheduled task and sends message 2000; otherwise
 * it sends message 1000 to the wheel's handler.
 */
package com.gs.gscontroler.view.wheelview;

final class InertiaTimerTask implements Runnable {
    final float velocityY;
    final WheelView mWheelView;
    // Integer.MAX_VALUE marks that the speed has not been initialised yet
    float speed = (float) Integer.MAX_VALUE;

    InertiaTimerTask(WheelView wheelView, float f) {
        this.mWheelView = wheelView;
        this.velocityY = f;
    }

    @Override
    public final void run() {
        if (this.speed == 2.14748365E9f) {
            // The first run clamps the fling velocity to ±2000, e.g. 3500 becomes 2000; that step
            // then moves the offset by 2000*10/1000 = 20 units and leaves a speed of 1980.
            this.speed = Math.abs(this.velocityY) > 2000.0f ? this.velocityY > 0.0f ? 2000.0f : -2000.0f : this.velocityY;
        }
        if (Math.abs(this.speed) >= 0.0f && Math.abs(this.speed) <= 20.0f) {
            this.mWheelView.cancelFuture();
            this.mWheelView.handler.sendEmptyMessage(2000);
        } else {
            int i = (int) (this.speed * 10.0f / 1000.0f);
            mWheelView.totalScrollY -= i;
            if (!this.mWheelView.isLoop) {
                float itemHeight = this.mWheelView.lineSpacingMultiplier * this.mWheelView.maxTextHeight;
                // Without looping, reaching the first or last item pins the offset at that bound
                // and sets the speed to 40 in magnitude, which the decay lowers to 20 so the next
                // run stops.
                if (this.mWheelView.totalScrollY <= ((int) (((float) (-this.mWheelView.initPosition)) * itemHeight))) {
                    this.speed = 40.0f;
                    this.mWheelView.totalScrollY = (int) (((float) (-this.mWheelView.initPosition)) * itemHeight);
                } else if (this.mWheelView.totalScrollY >= ((int) ((((float) (this.mWheelView.items.size() - 1)) - this.mWheelView.initPosition) * itemHeight))) {
                    this.mWheelView.totalScrollY = (int) ((((float) (this.mWheelView.items.size() - 1)) - this.mWheelView.initPosition) * itemHeight);
                    this.speed = -40.0f;
                }
            }
            if (this.speed < 0.0f) {
                this.speed += 20.0f;
            } else {
                this.speed -= 20.0f;
            }
            this.mWheelView.handler.sendEmptyMessage(1000);
        }
    }
}
