/*
 * Forwards clicks on the robot-status view of SettingActivity_ to the activity's doClick, but only
 * by way of the GsAspectX click hook. onClick packs the listener, view and a new join point into a
 * RobotStatusClickClosure, and that closure calls handleClick when it runs.
 */
package com.gs.gscontroler.home.activity;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RobotStatusClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart = null;
    final SettingActivity_ settingActivity;

    static {
        // Placed after the null initializer of clickStaticPart, so the value built here survives
        // class initialization.
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("SettingActivity_.java", RobotStatusClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.home.activity.RobotStatusClickListener",
                "android.view.View", "view", "", "void"), 112);
    }

    RobotStatusClickListener(SettingActivity_ settingActivity) {
        this.settingActivity = settingActivity;
    }

    static final void handleClick(RobotStatusClickListener listener, View view, JoinPoint joinPoint) {
        listener.settingActivity.doClick(view);
    }

    // The click is routed through the GsAspectX click hook, which decides whether to proceed.
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
        GsAspectX aspectx = GsAspectX.aspectOf();
        // Must keep the order listener, view, join point, which RobotStatusClickClosure.run relies
        // on when it casts by index.
        Object[] state = {this, view, joinPoint};
        aspectx.onClickHook(new RobotStatusClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
