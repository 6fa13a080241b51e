/*
 * Routes clicks on the view with id tv_routemulti_tgraph_clear through the GsAspectX aspect to the
 * activity's doClick; RouteMultiDrawAutoActivity_.onViewChanged attaches this listener. onClick
 * wraps itself, the View and a per-click JoinPoint in a MultiDrawAutoTGraphClearClickClosure;
 * running that closure reaches onClickBody, which passes the View on.
 */
package com.gs.gscontroler.route.activity;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MultiDrawAutoTGraphClearClickListener implements View.OnClickListener {
    /**
     * Built once at class load and shared by all instances; each click pairs it with its own this,
     * target and View.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("RouteMultiDrawAutoActivity_.java", MultiDrawAutoTGraphClearClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.route.activity.MultiDrawAutoTGraphClearClickListener", "android.view.View", "view", "", "void"), 229);
    }

    final RouteMultiDrawAutoActivity_ activity;

    MultiDrawAutoTGraphClearClickListener(RouteMultiDrawAutoActivity_ activity) {
        this.activity = activity;
    }

    /**
     * Drops the JoinPoint; the View is the only per-click input that doClick receives.
     */
    static final void onClickBody(MultiDrawAutoTGraphClearClickListener listener, View view, JoinPoint point) {
        listener.activity.doClick(view);
    }

    @Override
    public void onClick(View view) {
        // The click runs through GsAspectX.onClickHook, which calls onClickBody via the closure.
        JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
        GsAspectX aspect = GsAspectX.aspectOf();
        // Order as MultiDrawAutoTGraphClearClickClosure.run casts: listener, view, join point.
        Object[] args = {this, view, point};
        aspect.onClickHook(new MultiDrawAutoTGraphClearClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}
