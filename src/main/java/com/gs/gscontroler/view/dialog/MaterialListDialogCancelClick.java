/*
 * Handles the list dialog's cancel button: it dismisses the dialog first, then forwards the
 * clicked view to the optional cancelClickListener. The body runs only through a
 * MaterialListDialogCancelClickClosure handed to GsAspectX's onClickHook. The static join point is
 * built once, when the class loads.
 */
package com.gs.gscontroler.view.dialog;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MaterialListDialogCancelClick implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final MaterialListDialog dialog;

    MaterialListDialogCancelClick(MaterialListDialog materialListDialog) {
        this.dialog = materialListDialog;
    }

    // Routes the click through GsAspectX, which then runs onClick_aroundBody0
    @Override
    public void onClick(View v) {
        GsAspectX.aspectOf().onClickHook(new MaterialListDialogCancelClickClosure(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
    }

    static {
        preClinit();
    }

    /**
     * Describes onClick as a public method-execution join point taking one View. Every instance
     * shares it through ajc$tjp_0.
     */
    private static void preClinit() {
        Factory factory = new Factory("MaterialListDialog.java", MaterialListDialogCancelClick.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.view.dialog.MaterialListDialogCancelClick", "android.view.View", "v", "", "void"), 70);
    }

    static final void onClick_aroundBody0(MaterialListDialogCancelClick materialListDialogCancelClick, View v, JoinPoint joinPoint) {
        // Dismissing comes before the callback, which is the reverse of the input and progress
        // dialogs' order.
        materialListDialogCancelClick.dialog.dismiss();
        if (materialListDialogCancelClick.dialog.cancelClickListener != null) {
            materialListDialogCancelClick.dialog.cancelClickListener.onClick(v);
        }
    }
}
