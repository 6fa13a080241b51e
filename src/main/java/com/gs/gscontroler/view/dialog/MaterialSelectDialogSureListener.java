/*
 * Handles a tap on the select dialog's confirm button in the same way as the cancel listener.
 * onClick builds a join point, packs itself, the view and the join point into a state array and
 * passes a closure over that array to GsAspectX.onClickHook. If the hook proceeds, the closure
 * calls onClickBody, which dismisses the dialog and then calls sureClick on the registered
 * callback.
 */
package com.gs.gscontroler.view.dialog;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MaterialSelectDialogSureListener implements View.OnClickListener {
    /**
     * Filled once by the static initializer and reused for every click on any instance.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final MaterialSelectDialog dialog;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MaterialSelectDialog.java", MaterialSelectDialogSureListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.view.dialog.MaterialSelectDialogSureListener", "android.view.View", "v", "", "void"), 49);
    }

    MaterialSelectDialogSureListener(MaterialSelectDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The dialog is closed before sureClick runs; a missing callback leaves only the dismissal.
     */
    static final void onClickBody(MaterialSelectDialogSureListener listener, final View v, JoinPoint joinPoint) {
        listener.dialog.dismiss();
        if (listener.dialog.selectDialogClick != null) {
            listener.dialog.selectDialogClick.sureClick();
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        GsAspectX gsAspectX = GsAspectX.aspectOf();
        // The closure casts these three slots back to listener, view and join point by position.
        Object[] state = new Object[3];
        state[0] = this;
        state[1] = v;
        state[2] = joinPoint;
        gsAspectX.onClickHook(new MaterialSelectDialogSureListenerClosure(state).linkClosureAndJoinPoint(69648));
    }
}
