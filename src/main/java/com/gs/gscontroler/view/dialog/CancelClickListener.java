/*
 * Handles the cancel button for either AddUserDialog or MaterialRouteActionInputDialog, one per
 * instance. Each constructor assigns one of dialog and routeDialog and sets the other to null.
 * onClick chooses the matching join point static part, packs itself into a CancelClickClosure and
 * hands it to the GsAspectX hook. The closure then dispatches to performCancelClick or
 * handleClick.
 */
package com.gs.gscontroler.view.dialog;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CancelClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final AddUserDialog dialog;
    /** Set instead of dialog when the listener serves MaterialRouteActionInputDialog. */
    final MaterialRouteActionInputDialog routeDialog;

    CancelClickListener(AddUserDialog dialog){
        this.dialog = dialog;
        this.routeDialog = null;
    }

    CancelClickListener(MaterialRouteActionInputDialog dialog) {
        this.dialog = null;
        this.routeDialog = dialog;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("AddUserDialog.java", CancelClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.view.dialog.CancelClickListener", "android.view.View", "v", "", "void"), 139);
    }

    /**
     * Declared above the static block on purpose: its = null initializer runs in textual order
     * and, placed after the block, would erase what preClinit stores.
     */
    private static JoinPoint.StaticPart cancelClickPoint = null;

    static {
        ajc$preClinit();
        // Both static parts are filled when the class loads, before any instance exists, so
        // onClick has a static part ready for either mode.
        preClinit();
    }

    public void onClick(View v) {
        JoinPoint cancelClick = Factory.makeJP(routeDialog == null ? ajc$tjp_0 : cancelClickPoint, this, this, v);
        GsAspectX aspectOf = GsAspectX.aspectOf();
        Object[] objArr = new Object[]{this, v, cancelClick};
        aspectOf.onClickHook(new CancelClickClosure(objArr).linkClosureAndJoinPoint(69648));
    }

    static final void performCancelClick(CancelClickListener listener, View view, JoinPoint point) {
        AddUserDialog dialog = listener.dialog;
        // Dismisses first, which also clears the dialog's text fields, then notifies cancelClick.
        dialog.dismiss();
        if (dialog.selectDialogClick != null){
            dialog.selectDialogClick.cancelClick();
        }
    }

    static final void handleClick(CancelClickListener listener, View v, JoinPoint pjp) {
        // The route path calls the callback before dismissing, the reverse of performCancelClick,
        // and still dismisses when no callback is set.
        if (listener.routeDialog.onCancelClick != null) {
            listener.routeDialog.onCancelClick.cancelClick();
        }
        listener.routeDialog.dismiss();
    }

    private static void preClinit() { //NOSONAR
        Factory factory = new Factory("MaterialRouteActionInputDialog.java", CancelClickListener.class);
        cancelClickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.gs.gscontroler.view.dialog.CancelClickListener",
                        "android.view.View", "v", "",
                        "void"), 83);
    }
}
