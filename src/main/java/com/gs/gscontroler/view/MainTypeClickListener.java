/*
 * Handles a click on a first-level row: onClick packs itself, the view and a join point into a
 * closure and hands it to GsAspectX.onClickHook. When that closure runs, onClickBody reports the
 * clicked entry, the row's window position and its height to the popup's item listener. Unlike the
 * second-level listener, it leaves the popup open so a sub list can be shown.
 */
package com.gs.gscontroler.view;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;
import com.veldenia.gsview.kt.SpinnerBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MainTypeClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart tjp = null;

    final MainTypeAdapter outer;
    final SpinnerBean spinnerBean;
    static {
        preClinit();
    }

    /**
     * Runs once from the static block, so every onClick reuses this one static join-point part.
     */
    private static void preClinit() {
        Factory factory = new Factory("VirtalTypePopView.java", MainTypeClickListener.class);
        tjp = factory.makeSJP("method-execution", factory
                        .makeMethodSig("1", "onClick", "com.gs.gscontroler.view.MainTypeClickListener", "android.view.View", "v", "", "void"),
                58);
    }

    MainTypeClickListener(MainTypeAdapter adapter, SpinnerBean bean) {
        outer = adapter;
        spinnerBean = bean;
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(tjp, this, this, v);
        GsAspectX aspectX = GsAspectX.aspectOf();
        Object[] arg = {this, v, joinPoint};
        aspectX.onClickHook(new MainTypeClickListenerAjcClosure1(arg).linkClosureAndJoinPoint(69648));

    }

    /**
     * Does nothing when no item listener is set; getLocationInWindow fills index 0 with x and
     * index 1 with y.
     */
    static final void onClickBody(MainTypeClickListener listener, View v, JoinPoint joinpoint) {
       if (listener.outer.outer.onItemClickListener != null) {
            int popYLocation[] = new int[2];
            v.getLocationInWindow(popYLocation);
            listener.outer.outer.onItemClickListener.itemClick(listener.spinnerBean, popYLocation, v.getHeight());
        }
    }
}
