/*
 * Opens the auto-cover creation screen for the presenter's current map when its view is clicked.
 * onClick packs the listener, the clicked view and a join point into an AutoCoverClickClosure and
 * gives it to the GsAspectX click hook. The closure's run then calls handleClick, which does the
 * actual work.
 */
package com.gs.gscontroler.home.presenterimpl;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.veldenia.aspectjx.GsAspectX;
import com.gs.gscontroler.route.activity.RTAutoCoverCreateActivity_;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AutoCoverClickListener implements View.OnClickListener {

    final PathManagementPresenterImpl presenter;

    AutoCoverClickListener(PathManagementPresenterImpl presenter) {
        this.presenter = presenter;
    }

    // The click is dispatched through the GsAspectX click hook
    @Override
    public void onClick(View v) {
        AutoCoverClickListener acl = this;
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, acl, acl, v);
        GsAspectX aspect = GsAspectX.aspectOf();
        Object[] state = new Object[3];
        state[0] = acl;
        state[1] = v;
        state[2] = joinPoint;
        aspect.onClickHook(new AutoCoverClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Set once by the static initializer when the class loads, so it already exists before any
     * onClick builds a join point from it.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        initJoinPoints();
    }


    private static void initJoinPoints() {
        Factory factory = new Factory("PathManagementPresenterImpl.java", AutoCoverClickListener.class);

        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.home.presenterimpl.AutoCoverClickListener", "android.view.View", "v", "", "void"), 1283);
    }

    static final void handleClick(AutoCoverClickListener acl, View v, JoinPoint joinPoint) {
        // mView is cast to Context, so the view implementation must be an Android Context such as
        // an Activity. The popup is dismissed only after the new screen has been requested.
        Intent intent = new Intent((Context) acl.presenter.mView, RTAutoCoverCreateActivity_.class);
        intent.putExtra("mapName", acl.presenter.mapName);
        acl.presenter.mView.startOtherActivity(intent);
        acl.presenter.mView.dismissPop();
    }
}
