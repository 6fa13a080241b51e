/*
 * Handles clicks on the fab_routemulti_addpoint view by sending them through the GsAspectX click
 * hook. onClick packs itself, the view and a join point into a closure whose run calls
 * onClickBody, which hands the view to the activity's doClick.
 */
package com.gs.gscontroler.route.activity;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MultiDrawAddPointClickListener implements android.view.View.OnClickListener {

    /**
     * Set once from the static initializer and shared by every listener instance.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    final RouteMultiDrawActivity_ activity;

    private static void preClinit() {
        Factory factory = new Factory("RouteMultiDrawActivity_.java", MultiDrawAddPointClickListener.class);
        // Signature for this listener's onClick join points.
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.route.activity.MultiDrawAddPointClickListener", "android.view.View", "view", "", "void"), 117);
    }

    MultiDrawAddPointClickListener(RouteMultiDrawActivity_ routeMultiDrawActivity) {
        this.activity = routeMultiDrawActivity;
    }

    static final void onClickBody(MultiDrawAddPointClickListener listener, View view, JoinPoint joinPoint) {
        listener.activity.doClick(view);
    }

    static {
        preClinit();
    }

    /**
     * Builds a new closure and join point on every click.
     */
    public void onClick(final View target) {
        // The GsAspectX click hook decides whether the click body runs.
        GsAspectX.aspectOf().onClickHook(new MultiDrawAddPointClickClosure(new Object[]{this, target, Factory.makeJP(clickJoinPoint, this, this, target)}).linkClosureAndJoinPoint(69648));
    }
}
