package com.gs.gscontroler.setting.presenterimpl;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;
import com.gs.gscontroler.bean.MotorConfigModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Row click listener. It points the presenter at this row's model and opens the setting dialog.
 */
class MotorConfigPresenterImpl$2$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final MotorConfigPresenterImpl$2 adapter;
    final MotorConfigModel motorConfigModel;

    static {
        // The static join point is built once, at class load, before any click can use it.
        ajc$preClinit();
    }

    // Join point describing onClick, handed to the click aspect
    private static void ajc$preClinit() {
        Factory factory = new Factory("MotorConfigPresenterImpl.java", MotorConfigPresenterImpl$2$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.gs.gscontroler.setting.presenterimpl.MotorConfigPresenterImpl$2$1", "android.view.View", "v", "",
                        "void"), 94);
    }

    MotorConfigPresenterImpl$2$1(MotorConfigPresenterImpl$2 motorConfigPresenterImpl$2,
            MotorConfigModel motorConfigModel) {
        this.adapter = motorConfigPresenterImpl$2;
        this.motorConfigModel = motorConfigModel;
    }

    static final void onClick_aroundBody0(
            MotorConfigPresenterImpl$2$1 motorConfigPresenterImpl$2$1, View view, JoinPoint joinPoint) {
        // The model must be set first, because showSettingDialog and the dialog callbacks read
        // presenter.model.
        motorConfigPresenterImpl$2$1.adapter.presenter.model = motorConfigPresenterImpl$2$1.motorConfigModel;
        motorConfigPresenterImpl$2$1.adapter.presenter.showSettingDialog();
    }

    /**
     * The body does not run directly. It goes to GsAspectX.onClickHook as a closure, and runs only
     * if the hook proceeds.
     */
    @Override public void onClick(View view) {
        GsAspectX.aspectOf().onClickHook(
                new MotorConfigPresenterImpl$2$1$AjcClosure1(new Object[] { this, view, Factory.makeJP(ajc$tjp_0, this, this, view) }).linkClosureAndJoinPoint(
                        69648));
    }
}
