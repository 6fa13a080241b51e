/*
 * Confirm-button listener for SetLengthWidthDialog that routes each click through the aspect's
 * onClickHook, in the same shape as the cancel listener, by way of a DialogSureClickClosure.
 * onClickBody reads both edit fields. If a sure listener is registered and either field is empty,
 * it shows a toast and leaves the dialog open. Otherwise it passes the raw strings on and
 * dismisses.
 */
package com.gs.gscontroler.setting.activity;

import android.text.TextUtils;
import android.view.View;

import com.veldenia.aspectjx.GsAspectX;
import com.gs.gscontroler.R;
import com.gs.gscontroler.util.ToastUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DialogSureClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickStaticPart = null;

    final SafeDistanceActivity.SetLengthWidthDialog dialog;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("SafeDistanceActivity.java", DialogSureClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.gs.gscontroler.setting.activity.DialogSureClickListener", "android.view.View",
                        "v", "", "void"), 397);
    }

    DialogSureClickListener(SafeDistanceActivity.SetLengthWidthDialog dialog) {
        this.dialog = dialog;
    }

    static final void onClickBody(DialogSureClickListener listener, View v, JoinPoint joinPoint) {
        SafeDistanceActivity.SetLengthWidthDialog dialog = listener.dialog;
        // With no sure listener registered, the fields are not checked and the dialog is simply
        // dismissed.
        if (dialog.mOnSureClickListener != null) {
            String lengthStr = dialog.etDialogSetLength.getText().toString();
            String widthStr = dialog.etDialogSetWidth.getText().toString();
            // Example: length "2" with width "" shows the toast and returns before dismiss, so the
            // typed length stays in place.
            if (TextUtils.isEmpty(lengthStr) || TextUtils.isEmpty(widthStr)) {
                ToastUtil.showToast(R.string.content_is_empty);
                return;
            }
            dialog.mOnSureClickListener.onClick(lengthStr, widthStr);
        }

        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        GsAspectX aspect = GsAspectX.aspectOf();
        // Listener, view, join point: the order in which DialogSureClickClosure.run reads them
        // back.
        Object[] state = {this, v, joinPoint};
        // The click hook decides whether onClickBody runs through the closure
        aspect.onClickHook(new DialogSureClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
