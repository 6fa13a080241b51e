/*
 * Handles a click on a second-level row: onClick hands GsAspectX.onClickHook a closure holding
 * itself, the view and a join point. When that closure runs, onClickBody reports the entry, the
 * row's window position and its height to the popup's item listener, then dismisses the popup.
 * With no item listener set, nothing happens, not even dismissal.
 */
package com.gs.gscontroler.view;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;
import com.veldenia.gsview.kt.SpinnerBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SubTypeClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart tjp = null;

    final SubTypeAdapter outer;
    final SpinnerBean spinnerBean;
    static {
        preClinit();
    }

    /**
     * Runs once from the static block, so the static part is shared by every click.
     */
    private static void preClinit() {
        Factory factory = new Factory("VirtalTypePopView.java", SubTypeClickListener.class);
        tjp = factory.makeSJP("method-execution", factory
                        .makeMethodSig("1", "onClick", "com.gs.gscontroler.view.SubTypeClickListener", "android.view.View", "v", "", "void"),
                75);
    }

    SubTypeClickListener(SubTypeAdapter adapter, SpinnerBean bean) {
        outer = adapter;
        this.spinnerBean = bean;
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(tjp, this, this, v);
        GsAspectX aspectX = GsAspectX.aspectOf();
        Object[] arg = {this, v, joinPoint};
        aspectX.onClickHook(new SubTypeClickListenerAjcClosure1(arg).linkClosureAndJoinPoint(69648));

    }

    static final void onClickBody(SubTypeClickListener listener, View v, JoinPoint joinpoint) {
        if (listener.outer.outer.onItemClickListener != null) {
            int popYLocation[] = new int[2];
            v.getLocationInWindow(popYLocation);
            listener.outer.outer.onItemClickListener.itemClick(listener.spinnerBean, popYLocation, v.getHeight());
            // Called after itemClick, so the listener runs before the popup closes.
            listener.outer.outer.dismiss();
        }
    }
}
