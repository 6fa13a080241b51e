package com.gs.gscontroler.view;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;
import com.veldenia.gsview.kt.SpinnerBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click on a sub-list row, bound to that row's bean. It goes through GsAspectX.onClickHook like
 * the other listeners.
 */
class VirtalTypePopView$3$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart tjp = null;

    final VirtalTypePopView$3 outer;
    final SpinnerBean spinnerBean;
    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("VirtalTypePopView.java", VirtalTypePopView$3$1.class);
        tjp = factory.makeSJP("method-execution", factory
                        .makeMethodSig("1", "onClick", "com.gs.gscontroler.view.VirtalTypePopView$3$1", "android.view.View", "v", "", "void"),
                75);
    }

    VirtalTypePopView$3$1(VirtalTypePopView$3 adapter, SpinnerBean bean) {
        outer = adapter;
        this.spinnerBean = bean;
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(tjp, this, this, v);
        GsAspectX aspectX = GsAspectX.aspectOf();
        Object[] arg = {this, v, joinPoint};
        aspectX.onClickHook(new VirtalTypePopView$3$1$AjcClosure1(arg).linkClosureAndJoinPoint(69648));

    }

    /**
     * Only when a listener is set does it report the bean, window position and row height, then
     * close the whole popup.
     */
    static final void onClickBody(VirtalTypePopView$3$1 listener, View v, JoinPoint joinpoint) {
        if (listener.outer.outer.onItemClickListener != null) {
            int popYLocation[] = new int[2];
            v.getLocationInWindow(popYLocation);
            listener.outer.outer.onItemClickListener.itemClick(listener.spinnerBean, popYLocation, v.getHeight());
            listener.outer.outer.dismiss();
        }
    }
}
