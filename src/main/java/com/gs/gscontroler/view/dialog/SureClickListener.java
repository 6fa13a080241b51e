/*
 * Handles the confirm button for either AddUserDialog or MaterialRouteActionInputDialog, depending
 * on which constructor built it. onClick wraps itself, the view and the join point for its mode in
 * a SureClickClosure and passes it to the GsAspectX hook. The closure then runs performSureClick,
 * which validates and reports the new user, or handleClick, which saves the route dialog's action
 * and closes it.
 */
package com.gs.gscontroler.view.dialog;

import android.text.TextUtils;
import android.view.View;

import com.veldenia.aspectjx.GsAspectX;
import com.gs.gscontroler.R;
import com.veldenia.gsview.kt.SpinnerBean;
import com.gs.gscontroler.util.ToastUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SureClickListener implements android.view.View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final AddUserDialog dialog;
    /** Set instead of dialog when the listener serves MaterialRouteActionInputDialog. */
    final MaterialRouteActionInputDialog routeDialog;

    SureClickListener(AddUserDialog dialog){
        this.dialog = dialog;
        this.routeDialog = null;
    }

    SureClickListener(MaterialRouteActionInputDialog dialog) {
        this.dialog = null;
        this.routeDialog = dialog;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("AddUserDialog.java", SureClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.view.dialog.SureClickListener", "android.view.View", "v", "", "void"), 118);
    }

    /**
     * Must stay above the static block: its = null initializer runs in textual order and would
     * otherwise overwrite what preClinit stores.
     */
    private static JoinPoint.StaticPart sureClickPoint = null;

    static {
        ajc$preClinit();
        preClinit();
    }

    public void onClick(View v) {
        JoinPoint sureClick = Factory.makeJP(routeDialog == null ? ajc$tjp_0 : sureClickPoint, this, this, v);
        GsAspectX aspectOf = GsAspectX.aspectOf();
        Object[] objArr = new Object[]{this, v, sureClick};
        aspectOf.onClickHook(new SureClickClosure(objArr).linkClosureAndJoinPoint(69648));
    }

    static final void performSureClick(SureClickListener listener, View view, JoinPoint point) {
        AddUserDialog dialog = listener.dialog;
        // Trims all three inputs and stores them on the dialog, so its getters and isPasswordRight
        // see exactly what was validated.
        dialog.username = dialog.addUsername.getText().toString().trim();
        dialog.pwd1 = dialog.password1.getText().toString().trim();
        dialog.pwd2 = dialog.password2.getText().toString().trim();
        SpinnerBean selectedItem = (SpinnerBean) dialog.asDialogSpinnerChooseSelect.getSelectedItem();
        // Any field that is empty after trimming shows a toast and stops; for example, a password
        // of only spaces counts as empty.
        if (TextUtils.isEmpty(dialog.username) || TextUtils.isEmpty(dialog.pwd1) || TextUtils.isEmpty(dialog.pwd2)){
            ToastUtil.showToast(dialog.getContext().getResources().getString(R.string.username_or_password_is_empty));
            return;
        }
        // Mismatched passwords show a toast and stop; nothing is reported and the dialog stays
        // open.
        if (!dialog.isPasswordRight()){
            ToastUtil.showToast(dialog.getContext().getResources().getString(R.string.password_error));
            return;
        }
        if (dialog.selectDialogClick != null){
            // Reports the selected entry's type (1 for level 1, 0 for level 2) rather than the
            // level; this method never dismisses the dialog itself.
            dialog.selectDialogClick.sureClick(dialog.username,dialog.pwd1,selectedItem.getType());
        }

    }

    static final void handleClick(SureClickListener listener, View v, JoinPoint pjp) {
        if (listener.routeDialog.onSureClick != null) {
            // saveCurrentAction runs before sureClick, and only when a callback is set; dismiss
            // follows in either case.
            listener.routeDialog.saveCurrentAction();
            listener.routeDialog.onSureClick.sureClick("");
        }
        listener.routeDialog.dismiss();
    }

    private static void preClinit() { //NOSONAR
        Factory factory = new Factory("MaterialRouteActionInputDialog.java", SureClickListener.class);
        sureClickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.gs.gscontroler.view.dialog.SureClickListener",
                        "android.view.View", "v", "",
                        "void"), 73);
    }
}
