/*
 * Handles the cancel button of the add-point popup by passing each click to the GsAspectX click
 * hook as a closure whose run calls onClickBody, and onClickBody closes the popup. The static
 * join-point part is built once when the class loads and is reused for every click.
 */
package com.gs.gscontroler.view;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CancelClickListener implements View.OnClickListener {
    /**
     * Set once by the static initializer, then paired with the current listener and view on each
     * click to build a new JoinPoint.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final CommonAddPointPop pop;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("CommonAddPointPop.java", CancelClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.view.CancelClickListener", "android.view.View", "v", "", "void"), 309);
    }

    CancelClickListener(CommonAddPointPop pop) {
        this.pop = pop;
    }

    @Override
    public void onClick(View view) {
        JoinPoint linkClosureAndJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        GsAspectX aspectOf = GsAspectX.aspectOf();
        // The order here (listener, view, join point) must match the slots 0, 1 and 2 that
        // CancelClickListenerClosure.run casts back.
        Object[] objArr = {this, view, linkClosureAndJoinPoint};
        aspectOf.onClickHook(new CancelClickListenerClosure(objArr).linkClosureAndJoinPoint(69648));
    }

    static final void onClickBody(CancelClickListener clickListener, View v, JoinPoint joinPoint) {
        // This goes through CommonAddPointPop.dismiss, so the form is also reset and its
        // subscriptions are dropped.
        clickListener.pop.dismiss();
    }
}
