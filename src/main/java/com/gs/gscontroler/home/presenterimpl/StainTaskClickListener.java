/*
 * Opens the stain task screen for the presenter's current map when its view is clicked. onClick
 * packs the listener, the view and a join point into a StainTaskClickClosure and gives it to the
 * GsAspectX click hook. The closure's run then calls handleClick. There, unlike the sibling
 * handlers, the target screen class is looked up at click time.
 */
package com.gs.gscontroler.home.presenterimpl;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.veldenia.aspectjx.GsAspectX;
import com.gs.gscontroler.util.KUtilsHelp;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class StainTaskClickListener implements View.OnClickListener {

    final PathManagementPresenterImpl presenter;

    StainTaskClickListener(PathManagementPresenterImpl presenter) {
        this.presenter = presenter;
    }

    // The click is dispatched through the GsAspectX click hook
    @Override
    public void onClick(View v) {
        StainTaskClickListener stcl = this;
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, stcl, stcl, v);
        GsAspectX aspect = GsAspectX.aspectOf();
        Object[] state = new Object[3];
        state[0] = stcl;
        state[1] = v;
        state[2] = joinPoint;
        aspect.onClickHook(new StainTaskClickClosure(state).linkClosureAndJoinPoint(69648));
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
        Factory factory = new Factory("PathManagementPresenterImpl.java", StainTaskClickListener.class);

        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.home.presenterimpl.StainTaskClickListener", "android.view.View", "v", "", "void"), 1256);
    }

    static final void handleClick(StainTaskClickListener stcl, View v, JoinPoint joinPoint) {
        // The target class comes from KUtilsHelp on every click, so which screen opens is decided
        // there. mView must be a Context for the cast.
        Intent intent = new Intent((Context) stcl.presenter.mView, KUtilsHelp.INSTANCE.getStainTaskJumpPage());
        intent.putExtra("mapName", stcl.presenter.mapName);
        stcl.presenter.mView.startOtherActivity(intent);
        // The popup is dismissed only after the new screen has been requested.
        stcl.presenter.mView.dismissPop();
    }
}
