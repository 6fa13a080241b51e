package com.gs.gscontroler.view;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;
import com.veldenia.gsview.kt.SpinnerBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click on a main-list row, bound to that row's bean. It goes through GsAspectX.onClickHook like
 * the content-view listener.
 */
class VirtalTypePopView$2$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart tjp = null;

    final VirtalTypePopView$2 outer;
    final SpinnerBean spinnerBean;
    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("VirtalTypePopView.java", VirtalTypePopView$2$1.class);
        tjp = factory.makeSJP("method-execution", factory
                        .makeMethodSig("1", "onClick", "com.gs.gscontroler.view.VirtalTypePopView$2$1", "android.view.View", "v", "", "void"),
                58);
    }

    VirtalTypePopView$2$1(VirtalTypePopView$2 adapter, SpinnerBean bean) {
        outer = adapter;
        spinnerBean = bean;
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(tjp, this, this, v);
        GsAspectX aspectX = GsAspectX.aspectOf();
        Object[] arg = {this, v, joinPoint};
        aspectX.onClickHook(new VirtalTypePopView$2$1$AjcClosure1(arg).linkClosureAndJoinPoint(69648));

    }

    /**
     * Reports the bean, the row's window position and the row's height so the caller can open the
     * sub list. The popup stays open, and nothing happens without a listener.
     */
    static final void onClickBody(VirtalTypePopView$2$1 listener, View v, JoinPoint joinpoint) {
       if (listener.outer.outer.onItemClickListener != null) {
            int popYLocation[] = new int[2];
            // Index 0 gets x and index 1 gets y, both in window coordinates.
            v.getLocationInWindow(popYLocation);
            listener.outer.outer.onItemClickListener.itemClick(listener.spinnerBean, popYLocation, v.getHeight());
        }
    }
}
