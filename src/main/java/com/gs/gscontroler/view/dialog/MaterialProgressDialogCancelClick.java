/*
 * Handles the progress dialog's cancel button: it notifies the optional progressCancelListener,
 * then dismisses the dialog. onClick wraps itself, the view and an AspectJ join point in a
 * MaterialProgressDialogCancelClickClosure for GsAspectX's onClickHook. The body runs only if the
 * hook runs that closure.
 */
package com.gs.gscontroler.view.dialog;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MaterialProgressDialogCancelClick implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final MaterialProgressDialog dialog;

    MaterialProgressDialogCancelClick(MaterialProgressDialog materialProgressDialog) {
        this.dialog = materialProgressDialog;
    }

    // Routes the click through GsAspectX, which then runs onClick_aroundBody0
    @Override
    public void onClick(View v) {
        GsAspectX.aspectOf().onClickHook(new MaterialProgressDialogCancelClickClosure(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
    }

    static {
        preClinit();
    }

    /**
     * Describes onClick as a public method-execution join point taking one View. It is built once
     * per class load.
     */
    private static void preClinit() {
        Factory factory = new Factory("MaterialProgressDialog.java", MaterialProgressDialogCancelClick.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.view.dialog.MaterialProgressDialogCancelClick", "android.view.View", "v", "", "void"), 48);
    }

    /**
     * The listener is told before dismiss, so it runs while the dialog is still showing.
     */
    static final void onClick_aroundBody0(MaterialProgressDialogCancelClick materialProgressDialogCancelClick, View v, JoinPoint joinPoint) {
        if (materialProgressDialogCancelClick.dialog.progressCancelListener != null) {
            materialProgressDialogCancelClick.dialog.progressCancelListener.cancel();
        }
        materialProgressDialogCancelClick.dialog.dismiss();
    }
}
