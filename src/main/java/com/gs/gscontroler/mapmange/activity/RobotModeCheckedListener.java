/*
 * Handles the robot-mode checkbox in the add-point pop-up. onCheckedChanged boxes the flag with
 * Conversions.booleanObject and builds a join point and a RobotModeCheckedClosure. It passes the
 * closure to GsAspectX's onCheckChangedHook, so onCheckedChangedBody runs only when that closure
 * is run.
 */
package com.gs.gscontroler.mapmange.activity;

import android.widget.CompoundButton;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class RobotModeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private static JoinPoint.StaticPart joinPoint = null;
    final MapEditActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MapEditActivity.java", RobotModeCheckedListener.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCheckedChanged", "com.gs.gscontroler.mapmange.activity.RobotModeCheckedListener",
                        "android.widget.CompoundButton:boolean", "buttonView:isChecked", "", "void"), 436);
    }

    RobotModeCheckedListener(MapEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Switches the map's robot view mode. When checked, the heading preview is hidden (4 is
     * View.INVISIBLE) and the angle seek bar removed (8 is View.GONE); unchecked shows both again
     * (0 is View.VISIBLE). coordinateView must already exist, and showAddPointPop creates it
     * before the pop-up holding this checkbox is shown.
     */
    static final void onCheckedChangedBody(RobotModeCheckedListener listener, CompoundButton buttonView,
            boolean isChecked, JoinPoint point) {
        listener.activity.iv_mapedit_map.setRobotViewMode(isChecked);
        if (isChecked) {
            listener.activity.coordinateView.setVisibility(4);
            listener.activity.mCommonAddPointPop.getSeekbar().setVisibility(8);
        } else {
            listener.activity.mCommonAddPointPop.getSeekbar().setVisibility(0);
            listener.activity.coordinateView.setVisibility(0);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        JoinPoint point = Factory.makeJP(joinPoint, this, this, buttonView, Conversions.booleanObject(isChecked));
        RobotModeCheckedClosure robotModeCheckedClosure = new RobotModeCheckedClosure(
                new Object[]{this, buttonView, Conversions.booleanObject(isChecked), point});
        GsAspectX.aspectOf().onCheckChangedHook(robotModeCheckedClosure.linkClosureAndJoinPoint(69648));
    }
}
