/*
 * Sends clicks through the GsAspectX click hook. onClick puts this listener, the view and a fresh
 * join point into a MotorConfigClickClosure, and the closure's run calls onClickBody, which
 * forwards the view to the AdvancedSettingActivity_ doClick. The static initializer sets
 * onClickPoint before any click can use it.
 */
package com.gs.gscontroler.setting.activity;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MotorConfigClickListener
    implements android.view.View.OnClickListener {

    /**
     * Static so the closure can call it without an instance; the join point is carried along but
     * never read.
     */
    static final void onClickBody(MotorConfigClickListener listener, View view, org.aspectj.lang.JoinPoint joinpoint) {
        listener.activity.doClick(view);
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AdvancedSettingActivity_.java", MotorConfigClickListener.class);
        onClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.setting.activity.MotorConfigClickListener", "android.view.View", "view", "", "void"), 131);
    }

    /**
     * The click goes through GsAspectX.onClickHook, and doClick runs only if the hook invokes the
     * closure.
     */
    public void onClick(View view) {
        // A new join point is built per click from the shared static part, with this listener as
        // both this and target and the view as the argument.
        JoinPoint joinpoint = Factory.makeJP(onClickPoint, this, this, view);
        GsAspectX aspect = GsAspectX.aspectOf();
        // Slot order must match the casts in the closure's run: listener, view, join point.
        Object args[] = new Object[3];
        args[0] = this;
        args[1] = view;
        args[2] = joinpoint;
        aspect.onClickHook(new MotorConfigClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    MotorConfigClickListener(AdvancedSettingActivity_ activity) {
        this.activity = activity;
    }

    final AdvancedSettingActivity_ activity;
    private static org.aspectj.lang.JoinPoint.StaticPart onClickPoint;

    static  {
        initJoinPoints();
    }
}
