package com.gs.gscontroler.view.dialog;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SureClickListener implements View.OnClickListener {

    final MaterialRouteActionInputDialog dialog;

    SureClickListener(MaterialRouteActionInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        //noinspection all
        JoinPoint joinPoint = Factory.makeJP(sureClickPoint, this, this, view);

        GsAspectX aspectX = GsAspectX.aspectOf();
        Object[] state = new Object[3];
        state[0] = this;
        state[1] = view;
        state[2] = joinPoint;

        SureClickClosure linkClosure = new SureClickClosure(state);

        aspectX.onClickHook(linkClosure.linkClosureAndJoinPoint(69648));
    }

    private static JoinPoint.StaticPart sureClickPoint = null;
    static {
        preClinit();
    }

    static final void handleClick(SureClickListener listener, View v, JoinPoint pjp) {
        if (listener.dialog.onSureClick != null) {
            listener.dialog.saveCurrentAction();
            listener.dialog.onSureClick.sureClick("");
        }
        listener.dialog.dismiss();
    }

    private static void preClinit() { //NOSONAR
        Factory factory = new Factory("MaterialRouteActionInputDialog.java", SureClickListener.class);
        sureClickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.gs.gscontroler.view.dialog.MaterialRouteActionInputDialog$1",
                        "android.view.View", "v", "",
                        "void"), 73);
    }
}
