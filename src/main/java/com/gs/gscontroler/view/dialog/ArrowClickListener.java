/*
 * Opens the user-level spinner when the arrow beside it is clicked, routing the click through the
 * GsAspectX click hook. onClick packs itself, the view and a join point into an ArrowClickClosure.
 * The closure's run calls performSpinnerClick, which does the actual work.
 */
package com.gs.gscontroler.view.dialog;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ArrowClickListener implements android.view.View.OnClickListener {
    /**
     * Its = null initializer must stay above the static block, since static initializers run in
     * textual order and a later one would wipe out what ajc$preClinit stores.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    final AddUserDialog dialog;


    ArrowClickListener(AddUserDialog dialog){
        this.dialog = dialog;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("AddUserDialog.java", ArrowClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.view.dialog.ArrowClickListener", "android.view.View", "v", "", "void"), 112);
    }

    static {
        ajc$preClinit();
    }

    public void onClick(View v) {
        JoinPoint spinnerClick = Factory.makeJP(ajc$tjp_0, this, this, v);
        GsAspectX aspectOf = GsAspectX.aspectOf();
        Object[] objArr = new Object[]{this, v, spinnerClick};
        aspectOf.onClickHook(new ArrowClickClosure(objArr).linkClosureAndJoinPoint(69648));
    }

    // 点击角标时展开用户级别选择
    static final void performSpinnerClick(ArrowClickListener listener, View view, JoinPoint point) {
        listener.dialog.asDialogSpinnerChooseSelect.performClick();
    }
}
