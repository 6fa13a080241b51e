/*
 * Hands clicks on the pause button to ScanMapFragment_.doClick by way of GsAspectX.onClickHook.
 * onClick builds a join point, packs it with the listener and view into a closure, and the hook
 * reaches onClick_aroundBody0 through that closure.
 */
package com.gs.gscontroler.mapmange.activity;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ScanMapPauseListener
    implements View.OnClickListener
{

    /**
     * Set once at class load by the static initializer, and the same value serves every instance
     * and click.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final ScanMapFragment_ fragment;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("ScanMapFragment_.java", ScanMapPauseListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.mapmange.activity.ScanMapPauseListener",
                "android.view.View", "view", "", "void"), 208);
    }

    ScanMapPauseListener(ScanMapFragment_ fragment) {
        this.fragment = fragment;
    }

    /**
     * The only place the click reaches the fragment; it runs solely from the closure's run, at the
     * hook's discretion.
     */
    static final void onClick_aroundBody0(ScanMapPauseListener listener, View view, JoinPoint joinPoint) {
        listener.fragment.doClick(view);
    }

    @Override
    public void onClick(View view) {
        // The click runs through the GsAspectX hook, which invokes the body via the closure
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
        GsAspectX aspect = GsAspectX.aspectOf();
        // The slot order must match the casts in the closure: listener, view, join point.
        Object[] state = {this, view, joinPoint};
        aspect.onClickHook(new ScanMapPauseListenerAjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

}
