/*
 * Handles the list dialog's confirm button: it dismisses the dialog, then forwards the clicked
 * view to the optional sureClickListener. The body runs only when GsAspectX's onClickHook runs the
 * MaterialListDialogSureClickClosure built in onClick.
 */
package com.gs.gscontroler.view.dialog;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MaterialListDialogSureClick implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final MaterialListDialog dialog;

    MaterialListDialogSureClick(MaterialListDialog materialListDialog) {
        this.dialog = materialListDialog;
    }

    // Routes the click through GsAspectX, which then runs onClick_aroundBody0
    @Override
    public void onClick(View v) {
        GsAspectX.aspectOf().onClickHook(new MaterialListDialogSureClickClosure(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
    }

    static {
        preClinit();
    }

    /**
     * Describes onClick as a public method-execution join point taking one View. Every instance
     * shares it through ajc$tjp_0.
     */
    private static void preClinit() {
        Factory factory = new Factory("MaterialListDialog.java", MaterialListDialogSureClick.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.view.dialog.MaterialListDialogSureClick", "android.view.View", "v", "", "void"), 58);
    }

    static final void onClick_aroundBody0(MaterialListDialogSureClick materialListDialogSureClick, View v, JoinPoint joinPoint) {
        // The dialog is dismissed before the listener runs, so the listener sees a dialog that is
        // already closing.
        materialListDialogSureClick.dialog.dismiss();
        if (materialListDialogSureClick.dialog.sureClickListener != null) {
            materialListDialogSureClick.dialog.sureClickListener.onClick(v);
        }
    }
}
