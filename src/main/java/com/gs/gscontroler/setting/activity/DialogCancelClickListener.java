/*
 * Cancel-button listener for SetLengthWidthDialog whose clicks pass through an AspectJ around hook
 * before the dialog is dismissed. onClick builds a join point from the static part made once at
 * class load and packs listener, view and join point into a state array. It then hands a
 * DialogCancelClickClosure over that array to the aspect's onClickHook. The dismissal sits in
 * onClickBody and runs only when the closure does.
 */
package com.gs.gscontroler.setting.activity;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DialogCancelClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickStaticPart = null;

    final SafeDistanceActivity.SetLengthWidthDialog dialog;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("SafeDistanceActivity.java", DialogCancelClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.gs.gscontroler.setting.activity.DialogCancelClickListener", "android.view.View",
                        "v", "", "void"), 391);
    }

    DialogCancelClickListener(SafeDistanceActivity.SetLengthWidthDialog dialog) {
        this.dialog = dialog;
    }

    static final void onClickBody(DialogCancelClickListener listener, View v, JoinPoint joinPoint) {
        listener.dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        GsAspectX aspect = GsAspectX.aspectOf();
        // The order must match the indexes DialogCancelClickClosure.run casts: listener, view,
        // join point.
        Object[] state = {this, v, joinPoint};
        // The click hook decides whether onClickBody runs through the closure
        aspect.onClickHook(new DialogCancelClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
