/*
 * Handles a tap on the select dialog's cancel button. onClick does not act directly: it builds a
 * join point, packs itself, the view and that join point into a state array, wraps the array in a
 * closure and passes it to GsAspectX.onClickHook. The work itself is in onClickBody, which the
 * closure calls if the hook lets the click through. That work dismisses the dialog and then
 * notifies the callback, if one is set.
 */
package com.gs.gscontroler.view.dialog;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MaterialSelectDialogCancelListener implements View.OnClickListener {
    /**
     * Shared static description of onClick, filled once by the static initializer before any
     * instance is created.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final MaterialSelectDialog dialog;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MaterialSelectDialog.java", MaterialSelectDialogCancelListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.view.dialog.MaterialSelectDialogCancelListener", "android.view.View", "v", "", "void"), 58);
    }

    MaterialSelectDialogCancelListener(MaterialSelectDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Dismisses first, so the callback always sees a closed dialog; with a null callback,
     * dismissal is the only effect.
     */
    static final void onClickBody(MaterialSelectDialogCancelListener listener, final View v, JoinPoint joinPoint) {
        listener.dialog.dismiss();
        if (listener.dialog.selectDialogClick != null) {
            listener.dialog.selectDialogClick.cancelClick();
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        GsAspectX gsAspectX = GsAspectX.aspectOf();
        // The slot order matters because the closure reads slot 0 as the listener, slot 1 as the
        // view and slot 2 as the join point.
        Object[] state = new Object[3];
        state[0] = this;
        state[1] = v;
        state[2] = joinPoint;
        gsAspectX.onClickHook(new MaterialSelectDialogCancelListenerClosure(state).linkClosureAndJoinPoint(69648));
    }
}
