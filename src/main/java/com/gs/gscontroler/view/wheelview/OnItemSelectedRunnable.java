/*
 * When run, passes the wheel's current selected item to its listener, which must already be set.
 */
package com.gs.gscontroler.view.wheelview;

final class OnItemSelectedRunnable implements Runnable {
    final WheelView mWheelView;

    OnItemSelectedRunnable(WheelView wheelView) {
        this.mWheelView = wheelView;
    }

    @Override
    public final void run() {
        this.mWheelView.onItemSelectedListener.onItemSelected(this.mWheelView.getSelectedItem());
    }
}
