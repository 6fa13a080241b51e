/*
 * Click listener for the drive card that routes each click through GsAspectX.onClickHook before it
 * reaches the activity. onClick builds a join point for itself, packs it with the listener and
 * view into a closure, and hands the closure to the aspect. The closure's run calls onClickBody,
 * which calls doClick on the activity. Whether and when doClick runs is decided inside the aspect.
 */
package com.gs.gscontroler.route.activity;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RoutePlanOutlineClickListener
    implements View.OnClickListener
{
    /**
     * Activity whose doClick receives the click, fixed at construction.
     */
    final RoutePlanActivity_ routePlanActivity;

    RoutePlanOutlineClickListener(RoutePlanActivity_ routePlanActivity) {
        this.routePlanActivity = routePlanActivity;
    }

    /**
     * Filled once by the static initializer and shared by every onClick; it describes the public
     * void onClick(View) method of this class.
     */
    private static JoinPoint.StaticPart clickPoint = null;
    static {
        preClinit();
    }
    private static void preClinit() {
        Factory factory = new Factory("RoutePlanActivity_.java", RoutePlanOutlineClickListener.class);
        clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.route.activity.RoutePlanOutlineClickListener", "android.view.View", "view", "", "void"), 90);
    }

    /**
     * Static so the closure can call it with its unpacked state.
     */
    static final void onClickBody(RoutePlanOutlineClickListener listener, View view, JoinPoint joinPoint) {
        listener.routePlanActivity.doClick(view);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, view);
        GsAspectX aspectX = GsAspectX.aspectOf();
        // The order must match the casts in RoutePlanOutlineClickClosure.run: listener, view,
        // join point.
        Object[] state = { this, view, joinPoint };
        aspectX.onClickHook((new RoutePlanOutlineClickClosure(state)).linkClosureAndJoinPoint(69648));
    }
}
