package com.gs.gscontroler.view.dialog;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CancelClickListener implements View.OnClickListener {

    final MaterialRouteActionInputDialog dialog;

    CancelClickListener(MaterialRouteActionInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        //noinspection all
        JoinPoint joinPoint = Factory.makeJP(cancelClickPoint, this, this, view);

        GsAspectX aspectX = GsAspectX.aspectOf();
        Object[] state = new Object[3];
        state[0] = this;
        state[1] = view;
        state[2] = joinPoint;

        CancelClickClosure linkClosure = new CancelClickClosure(state);

        aspectX.onClickHook(linkClosure.linkClosureAndJoinPoint(69648));

    }

    private static JoinPoint.StaticPart cancelClickPoint = null;
    static {
        preClinit();
    }

    static final void handleClick(CancelClickListener listener, View v, JoinPoint pjp) {
        if (listener.dialog.onCancelClick != null) {
            listener.dialog.onCancelClick.cancelClick();
        }
        listener.dialog.dismiss();
    }

    private static void preClinit() { //NOSONAR
        Factory factory = new Factory("MaterialRouteActionInputDialog.java", CancelClickListener.class);
        cancelClickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.gs.gscontroler.view.dialog.MaterialRouteActionInputDialog$2",
                        "android.view.View", "v", "",
                        "void"), 83);
    }
}
