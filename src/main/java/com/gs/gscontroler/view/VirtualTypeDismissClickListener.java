/*
 * Closes the popup when its content background is clicked. onClick hands GsAspectX.onClickHook a
 * closure holding itself, the view and a join point, and when that closure runs, onClickBody
 * dismisses the popup. The join-point static part is built once at class load and reused by every
 * click.
 */
package com.gs.gscontroler.view;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VirtualTypeDismissClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart tjp = null;

    final VirtalTypePopView outer;
    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory1 = new Factory("VirtalTypePopView.java", VirtualTypeDismissClickListener.class);
        tjp = factory1.makeSJP("method-execution", factory1
                        .makeMethodSig("1", "onClick", "com.gs.gscontroler.view.VirtualTypeDismissClickListener", "android.view.View", "v", "", "void"),
                41);
    }

    VirtualTypeDismissClickListener(VirtalTypePopView popView) {
        outer = popView;
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(tjp, this, this, v);
        GsAspectX aspectX = GsAspectX.aspectOf();
        Object[] arg = {this, v, joinPoint};
        aspectX.onClickHook(new VirtualTypeDismissClickListenerAjcClosure1(arg).linkClosureAndJoinPoint(69648));

    }

    static final void onClickBody(VirtualTypeDismissClickListener listener, View v, JoinPoint joinpoint) {
        // The view and join point are not used; only the owning popup is needed.
        listener.outer.dismiss();
    }
}
