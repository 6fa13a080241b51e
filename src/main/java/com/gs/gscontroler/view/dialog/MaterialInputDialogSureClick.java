/*
 * Handles the input dialog's confirm button. When at least one confirm callback is set, it reads
 * the field and strips spaces. If the text is then empty and isCheckNull is true, it shows a toast
 * and stops. Otherwise it hands the text to mSureAction, with the check box state, when
 * mIsShowCheck is true, or to sureClick when it is false, then dismisses. With no callback set it
 * only dismisses. The body runs through a closure passed to GsAspectX.
 */
package com.gs.gscontroler.view.dialog;

import android.text.TextUtils;
import android.view.View;

import com.veldenia.aspectjx.GsAspectX;
import com.gs.gscontroler.R;
import com.gs.gscontroler.util.ToastUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MaterialInputDialogSureClick implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final MaterialInputDialog dialog;

    MaterialInputDialogSureClick(MaterialInputDialog materialInputDialog) {
        this.dialog = materialInputDialog;
    }

    // Routes the click through GsAspectX, which then runs onClick_aroundBody0
    @Override
    public void onClick(View v) {
        GsAspectX.aspectOf().onClickHook(new MaterialInputDialogSureClickClosure(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
    }

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("MaterialInputDialog.java", MaterialInputDialogSureClick.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.view.dialog.MaterialInputDialogSureClick", "android.view.View", "v", "", "void"), 76);
    }

    static final void onClick_aroundBody0(MaterialInputDialogSureClick materialInputDialogSureClick, View view, JoinPoint joinPoint) {

        if (materialInputDialogSureClick.dialog.sureClick != null || materialInputDialogSureClick.dialog.mSureAction != null) {
            // trim and then replaceAll remove every plain space, inside the text as well as at its
            // ends: "  a b " becomes "ab". Tabs inside the text are kept.
            String content = materialInputDialogSureClick.dialog.etContent.getText().toString().trim().replaceAll(" ", "");
            if (TextUtils.isEmpty(content) && materialInputDialogSureClick.dialog.isCheckNull) {
                ToastUtil.showToast(R.string.content_is_empty);
                // Returning here skips dismiss, so the dialog stays open for the user to correct
                // the input.
                return;
            }
            // mIsShowCheck alone picks which callback receives the text, whichever of the two was
            // actually set.
            if (materialInputDialogSureClick.dialog.mIsShowCheck) {
                materialInputDialogSureClick.dialog.mSureAction.call(content, materialInputDialogSureClick.dialog.checkBox.isChecked());
            } else {
                materialInputDialogSureClick.dialog.sureClick.sureClick(content);
            }
        }
        materialInputDialogSureClick.dialog.dismiss();
    }
}
