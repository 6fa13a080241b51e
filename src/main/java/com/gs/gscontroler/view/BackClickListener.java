/*
 * Handles taps on the status view's back button. onClick builds an AspectJ join point from a
 * signature prepared once in the static initializer. It packs the listener, the clicked view and
 * that join point into a closure and passes it to the GsAspectX click hook. The closure's run
 * method is what calls onClickBody, which returns the status view to its list fragment and then
 * notifies the back-check listener, if one is set.
 */
package com.gs.gscontroler.view;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BackClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickJoinPoint = null;

    final StatusView statusView;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("StatusView.java", BackClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.view.BackClickListener", "android.view.View", "v",
                        "", "void"), 102);
    }

    BackClickListener(StatusView sv){
        this.statusView = sv;
    }

    /**
     * Passing beginTitle as the name makes transFg take its showListFragment branch, so the back
     * button hides and the title resets before backClick fires.
     */
    static final void onClickBody(BackClickListener listener, View v, JoinPoint joinPoint) {
        listener.statusView.transFg(listener.statusView.listFragment, listener.statusView.beginTitle);
        if (listener.statusView.backCheckListener != null){
            listener.statusView.backCheckListener.backClick();
        }
    }

    // The click is routed through the GsAspectX click hook, which runs the body via the closure
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        GsAspectX aspect = GsAspectX.aspectOf();
        Object[] args = {this, v, joinPoint};
        aspect.onClickHook(new BackClickListenerClosure(args).linkClosureAndJoinPoint(69648));
    }
}
