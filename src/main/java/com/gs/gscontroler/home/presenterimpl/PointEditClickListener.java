/*
 * Opens point editing for the presenter's current map when its view is clicked. onClick packs the
 * listener, the view and a join point into a PointEditClickClosure and gives it to the GsAspectX
 * click hook. The closure's run then calls handleClick, which invokes the CC component "Easy" with
 * the action "PointEdit".
 */
package com.gs.gscontroler.home.presenterimpl;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.billy.cc.core.component.CC;
import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PointEditClickListener implements View.OnClickListener {

    final PathManagementPresenterImpl presenter;

    PointEditClickListener(PathManagementPresenterImpl presenter) {
        this.presenter = presenter;
    }

    // The click is dispatched through the GsAspectX click hook
    @Override
    public void onClick(View v) {
        PointEditClickListener pecl = this;
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, pecl, pecl, v);
        GsAspectX aspect = GsAspectX.aspectOf();
        Object[] state = new Object[3];
        state[0] = pecl;
        state[1] = v;
        state[2] = joinPoint;
        aspect.onClickHook(new PointEditClickClosure(state).linkClosureAndJoinPoint(69648));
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
        Factory factory = new Factory("PathManagementPresenterImpl.java", PointEditClickListener.class);

        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.home.presenterimpl.PointEditClickListener", "android.view.View", "v", "", "void"), 1267);
    }

    static final void handleClick(PointEditClickListener pecl, View v, JoinPoint joinPoint) {
        Bundle bundle = new Bundle();
        // Here the map name goes inside a Bundle under the key "mapName", not as a direct Intent
        // extra. The receiving component must unpack the Bundle passed under "bundle".
        bundle.putString("mapName", pecl.presenter.mapName);
        CC.obtainBuilder("Easy").setContext((Context) pecl.presenter.mView).setActionName("PointEdit").addParam("bundle", bundle).build().call();
        // The popup closes after the component call returns, and mView must be a Context for the
        // cast above it.
        pecl.presenter.mView.dismissPop();
    }
}
