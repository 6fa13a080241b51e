/*
 * Opens the route plan screen for the presenter's current map when its view is clicked. onClick
 * packs the listener, the view and a join point into a RoutePlanClickClosure and gives it to the
 * GsAspectX click hook. The closure's run then calls handleClick, which builds the Intent and
 * closes the popup.
 */
package com.gs.gscontroler.home.presenterimpl;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.veldenia.aspectjx.GsAspectX;
import com.gs.gscontroler.route.activity.RoutePlanActivity_;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RoutePlanClickListener implements View.OnClickListener {

    final PathManagementPresenterImpl presenter;

    RoutePlanClickListener(PathManagementPresenterImpl presenter) {
        this.presenter = presenter;
    }

    // The click is dispatched through the GsAspectX click hook
    @Override
    public void onClick(View v) {
        RoutePlanClickListener rpcl = this;
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, rpcl, rpcl, v);
        GsAspectX aspect = GsAspectX.aspectOf();
        Object[] state = new Object[3];
        state[0] = rpcl;
        state[1] = v;
        state[2] = joinPoint;
        aspect.onClickHook(new RoutePlanClickClosure(state).linkClosureAndJoinPoint(69648));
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
        Factory factory = new Factory("PathManagementPresenterImpl.java", RoutePlanClickListener.class);

        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.home.presenterimpl.RoutePlanClickListener", "android.view.View", "v", "", "void"), 1225);
    }

    static final void handleClick(RoutePlanClickListener rpcl, View v, JoinPoint joinPoint) {
        // mView is cast to Context, so the view implementation must be an Android Context such as
        // an Activity.
        Intent intent = new Intent((Context) rpcl.presenter.mView, RoutePlanActivity_.class);
        intent.putExtra("mapName", rpcl.presenter.mapName);
        // The "type" extra is always 1 here, matching the value RouteDrawPlanClickListener sends
        // to its own screen.
        intent.putExtra("type", 1);
        rpcl.presenter.mView.startOtherActivity(intent);
        // The popup is dismissed only after the new screen has been requested.
        rpcl.presenter.mView.dismissPop();
    }
}
