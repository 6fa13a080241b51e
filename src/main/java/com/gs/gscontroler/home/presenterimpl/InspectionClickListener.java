/*
 * Opens the inspection task screen for the presenter's current map when its view is clicked.
 * onClick packs the listener, the view and a join point into an InspectionClickClosure and gives
 * it to the GsAspectX click hook. The closure's run then calls handleClick. That method reaches
 * the screen through the CC component call instead of an Intent.
 */
package com.gs.gscontroler.home.presenterimpl;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.billy.cc.core.component.CC;
import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class InspectionClickListener implements View.OnClickListener {

    final PathManagementPresenterImpl presenter;

    InspectionClickListener(PathManagementPresenterImpl presenter) {
        this.presenter = presenter;
    }

    // The click is dispatched through the GsAspectX click hook
    @Override
    public void onClick(View v) {
        InspectionClickListener iscl = this;
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, iscl, iscl, v);
        GsAspectX aspect = GsAspectX.aspectOf();
        Object[] state = new Object[3];
        state[0] = iscl;
        state[1] = v;
        state[2] = joinPoint;
        aspect.onClickHook(new InspectionClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Set once by the static initializer when the class loads, so it is ready before any onClick
     * uses it.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        initJoinPoints();
    }


    private static void initJoinPoints() {
        Factory factory = new Factory("PathManagementPresenterImpl.java", InspectionClickListener.class);

        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.home.presenterimpl.InspectionClickListener", "android.view.View", "v", "", "void"), 1295);
    }

    static final void handleClick(InspectionClickListener iscl, View v, JoinPoint joinPoint) {
        Bundle bundle = new Bundle();
        // The key is lowercase "mapname", unlike the "mapName" key used by the sibling handlers.
        // The receiving component must read this exact spelling.
        bundle.putString("mapname", iscl.presenter.mapName);
        // The target is chosen by component name and action string rather than by class, and mView
        // must be a Context. The popup is closed after the call returns.
        CC.obtainBuilder("managermodule").setContext((Context) iscl.presenter.mView).setActionName("inspectiontaskactivity").addParam("bundle", bundle).build().call();
        iscl.presenter.mView.dismissPop();
    }
}
