/*
 * Sends each click to the GsAspectX aspect instead of calling the activity directly. onClick
 * builds a join point from the static part made once at class load, packs this listener, the view
 * and that join point into a SafeDistanceCancelClickClosure, and gives it to onClickHook. Running
 * the closure reaches onClickBody, which calls the activity's onClick.
 */
package com.gs.gscontroler.setting.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@SuppressWarnings("all")
class SafeDistanceCancelClickListener
    implements View.OnClickListener
{

    /**
     * The static initializer fills this when the class loads, so it is set before any onClick
     * reads it.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart onClickJoinPoint = null;
    final SafeDistanceActivity_ activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SafeDistanceActivity_.java", SafeDistanceCancelClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.setting.activity.SafeDistanceCancelClickListener", "android.view.View", "view", "", "void"), 140);
    }

    SafeDistanceCancelClickListener(SafeDistanceActivity_ safeDistanceActivity) {
        this.activity = safeDistanceActivity;
    }

    static final void onClickBody(SafeDistanceCancelClickListener listener, View view, org.aspectj.lang.JoinPoint joinPoint) {
        listener.activity.onClick(view);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        com.veldenia.aspectjx.GsAspectX aspect = com.veldenia.aspectjx.GsAspectX.aspectOf();
        // This order must match the indices the closure reads back: 0 listener, 1 view, 2 join
        // point.
        Object[] args = new Object[]{this, view, joinPoint};
        aspect.onClickHook(new SafeDistanceCancelClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}
