/*
 * Handles the input dialog's cancel button: it runs the optional cancelClick callback, then
 * dismisses the dialog. onClick does not run that body itself. It packs itself, the clicked view
 * and an AspectJ join point into a MaterialInputDialogCancelClickClosure and passes that to
 * GsAspectX's onClickHook. The body in onClick_aroundBody0 runs only when the hook runs the
 * closure. The static join point part is built once, when the class initializes.
 */
package com.gs.gscontroler.view.dialog;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MaterialInputDialogCancelClick implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final MaterialInputDialog dialog;

    MaterialInputDialogCancelClick(MaterialInputDialog materialInputDialog) {
        this.dialog = materialInputDialog;
    }

    // Routes the click through GsAspectX, which then runs onClick_aroundBody0
    @Override
    public void onClick(View v) {
        GsAspectX.aspectOf().onClickHook(new MaterialInputDialogCancelClickClosure(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
    }

    static {
        preClinit();
    }

    /**
     * Describes onClick as a public method-execution join point with one View parameter named v.
     * Every instance shares this through ajc$tjp_0.
     */
    private static void preClinit() {
        Factory factory = new Factory("MaterialInputDialog.java", MaterialInputDialogCancelClick.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.view.dialog.MaterialInputDialogCancelClick", "android.view.View", "v", "", "void"), 95);
    }

    /**
     * The callback fires before dismiss, so it runs while the dialog is still showing.
     */
    static final void onClick_aroundBody0(MaterialInputDialogCancelClick materialInputDialogCancelClick, View v, JoinPoint joinPoint) {
        if (materialInputDialogCancelClick.dialog.cancelClick != null) {
            materialInputDialogCancelClick.dialog.cancelClick.cancelClick();
        }
        materialInputDialogCancelClick.dialog.dismiss();
    }
}
