/*
 * Opens the route drawing plan screen for the presenter's current map when its view is clicked.
 * onClick packs the listener, the view and a join point into a RouteDrawPlanClickClosure and gives
 * it to the GsAspectX click hook. The closure's run then calls handleClick, which builds the
 * Intent and closes the popup.
 */
package com.gs.gscontroler.home.presenterimpl;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.veldenia.aspectjx.GsAspectX;
import com.gs.gscontroler.route.activity.RouteDrawPlanActivity_;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RouteDrawPlanClickListener implements View.OnClickListener {

    final PathManagementPresenterImpl presenter;

    RouteDrawPlanClickListener(PathManagementPresenterImpl presenter) {
        this.presenter = presenter;
    }

    // The click is dispatched through the GsAspectX click hook
    @Override
    public void onClick(View v) {
        RouteDrawPlanClickListener rdpcl = this;
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, rdpcl, rdpcl, v);
        GsAspectX aspect = GsAspectX.aspectOf();
        Object[] state = new Object[3];
        state[0] = rdpcl;
        state[1] = v;
        state[2] = joinPoint;
        aspect.onClickHook(new RouteDrawPlanClickClosure(state).linkClosureAndJoinPoint(69648));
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
        Factory factory = new Factory("PathManagementPresenterImpl.java", RouteDrawPlanClickListener.class);

        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.home.presenterimpl.RouteDrawPlanClickListener", "android.view.View", "v", "", "void"), 1243);
    }

    static final void handleClick(RouteDrawPlanClickListener rdpcl, View v, JoinPoint joinPoint) {
        // mView is cast to Context, so the view implementation must be an Android Context such as
        // an Activity.
        Intent intent = new Intent((Context) rdpcl.presenter.mView, RouteDrawPlanActivity_.class);
        intent.putExtra("mapName", rdpcl.presenter.mapName);
        // The "type" extra is always 1 here, the same value RoutePlanClickListener sends. The
        // receiving screen tells the caller apart by this value together with its own class.
        intent.putExtra("type", 1);
        rdpcl.presenter.mView.startOtherActivity(intent);
        // The popup is dismissed only after the new screen has been requested.
        rdpcl.presenter.mView.dismissPop();
    }
}
