package com.gs.gscontroler.view.dialog;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CancelClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final AddUserDialog dialog;

    CancelClickListener(AddUserDialog dialog){
        this.dialog = dialog;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("AddUserDialog.java", CancelClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.view.dialog.AddUserDialog$4", "android.view.View", "v", "", "void"), 139);
    }

    static {
        ajc$preClinit();
    }

    /**
     * The body runs only through the closure handed to GsAspectX.onClickHook. The array order must
     * match CancelClickClosure.
     */
    public void onClick(View v) {
        JoinPoint cancelClick = Factory.makeJP(ajc$tjp_0, this, this, v);
        GsAspectX aspectOf = GsAspectX.aspectOf();
        Object[] objArr = new Object[]{this, v, cancelClick};
        aspectOf.onClickHook(new CancelClickClosure(objArr).linkClosureAndJoinPoint(69648));
    }

    static final void performCancelClick(CancelClickListener listener, View view, JoinPoint point) {
        AddUserDialog dialog = listener.dialog;
        // Closing comes first, so the fields are already cleared when cancelClick runs. Without a
        // callback the dialog simply closes.
        dialog.dismiss();
        if (dialog.selectDialogClick != null){
            dialog.selectDialogClick.cancelClick();
        }
    }
}
