/*
 * Handles a tap on the reset dialog's confirm button. onClick routes the click through
 * GsAspectX.onClickHook using a closure over itself, the view and a join point. onClickBody reads
 * both fields into the dialog's pwd1 and pwd2 and compares pwd1 with the value stored under
 * "password". On a mismatch it shows an error toast; on a match it passes the new password to the
 * callback and closes the dialog.
 */
package com.gs.gscontroler.view.dialog;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;
import com.gs.gscontroler.R;
import com.gs.gscontroler.util.SharedUtil;
import com.gs.gscontroler.util.ToastUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ResetPwdDialogSureListener implements View.OnClickListener {
    /**
     * Built once by the static initializer and reused for every click.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final ResetPwdDialog dialog;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ResetPwdDialog.java", ResetPwdDialogSureListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.view.dialog.ResetPwdDialogSureListener", "android.view.View", "v", "", "void"), 88);
    }

    ResetPwdDialogSureListener(ResetPwdDialog dialog) {
        this.dialog = dialog;
    }

    static final void onClickBody(ResetPwdDialogSureListener listener, final View v, JoinPoint joinPoint) {
        // Both values are trimmed String copies, so the later clearing of the fields in dismiss
        // does not change them.
        listener.dialog.pwd1 = listener.dialog.oldPwd.getText().toString().trim();
        listener.dialog.pwd2 = listener.dialog.newPwd.getText().toString().trim();
        if (!SharedUtil.getString("password").equals(listener.dialog.pwd1)) {
            // On a mismatch the dialog stays open with its text and the callback is never called.
            ToastUtil.showToast(R.string.old_password_error);
        } else {
            // Without a callback the dialog also stays open, because dismiss is reached only
            // inside this branch. sureClick receives the new password before dismiss clears the
            // fields.
            if (listener.dialog.selectDialogClick != null) {
                listener.dialog.selectDialogClick.sureClick(listener.dialog.pwd2);
                listener.dialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        GsAspectX gsAspectX = GsAspectX.aspectOf();
        // The slot order has to match the casts in the closure's run method.
        Object[] state = new Object[3];
        state[0] = this;
        state[1] = v;
        state[2] = joinPoint;
        gsAspectX.onClickHook(new ResetPwdDialogSureListenerClosure(state).linkClosureAndJoinPoint(69648));
    }
}
