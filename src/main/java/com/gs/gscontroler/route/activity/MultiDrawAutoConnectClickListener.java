/*
 * Routes clicks on tv_routemulti_connect, the one listener target the activity also keeps as a
 * field, through the GsAspectX aspect to doClick. onClick wraps itself, the View and a per-click
 * JoinPoint in a MultiDrawAutoConnectClickClosure; running that closure reaches onClickBody, which
 * passes the View on.
 */
package com.gs.gscontroler.route.activity;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MultiDrawAutoConnectClickListener implements View.OnClickListener {
    /**
     * Built once at class load and shared by all instances; each click pairs it with its own this,
     * target and View.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("RouteMultiDrawAutoActivity_.java", MultiDrawAutoConnectClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.route.activity.MultiDrawAutoConnectClickListener", "android.view.View", "view", "", "void"), 149);
    }

    final RouteMultiDrawAutoActivity_ activity;

    MultiDrawAutoConnectClickListener(RouteMultiDrawAutoActivity_ activity) {
        this.activity = activity;
    }

    /**
     * Drops the JoinPoint; the View is the only per-click input doClick gets.
     */
    static final void onClickBody(MultiDrawAutoConnectClickListener listener, View view, JoinPoint point) {
        listener.activity.doClick(view);
    }

    @Override
    public void onClick(View view) {
        // The click runs through GsAspectX.onClickHook, which calls onClickBody via the closure.
        JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
        GsAspectX aspect = GsAspectX.aspectOf();
        // Order as MultiDrawAutoConnectClickClosure.run casts: listener, view, join point.
        Object[] args = {this, view, point};
        aspect.onClickHook(new MultiDrawAutoConnectClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}
