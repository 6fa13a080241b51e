/*
 * Click handler for a motor configuration row's setting button. onClick does not open the dialog
 * itself: it passes a MotorSettingClickListenerAjcClosure1, holding this listener, the view and a
 * join point, to GsAspectX.onClickHook. When the hook runs the closure, onClick_aroundBody0 makes
 * the clicked row the presenter's current model and shows the setting dialog.
 */
package com.gs.gscontroler.setting.presenterimpl;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;
import com.gs.gscontroler.bean.MotorConfigModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MotorSettingClickListener implements View.OnClickListener {
    /**
     * Filled once by the static initializer and shared by the join point of every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final MotorConfigAdapter adapter;
    final MotorConfigModel motorConfigModel;

    static {
        ajc$preClinit();
    }

    // Join point describing onClick, handed to the click aspect
    private static void ajc$preClinit() {
        Factory factory = new Factory("MotorConfigPresenterImpl.java", MotorSettingClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.gs.gscontroler.setting.presenterimpl.MotorSettingClickListener", "android.view.View", "v", "",
                        "void"), 94);
    }

    MotorSettingClickListener(MotorConfigAdapter adapter,
            MotorConfigModel motorConfigModel) {
        this.adapter = adapter;
        this.motorConfigModel = motorConfigModel;
    }

    static final void onClick_aroundBody0(
            MotorSettingClickListener listener, View view, JoinPoint joinPoint) {
        // The model must be set before showSettingDialog, which reads its type, range and value.
        listener.adapter.presenter.model = listener.motorConfigModel;
        listener.adapter.presenter.showSettingDialog();
    }

    @Override public void onClick(View view) {
        GsAspectX.aspectOf().onClickHook(
                new MotorSettingClickListenerAjcClosure1(new Object[] { this, view, Factory.makeJP(ajc$tjp_0, this, this, view) }).linkClosureAndJoinPoint(
                        69648));
    }
}
