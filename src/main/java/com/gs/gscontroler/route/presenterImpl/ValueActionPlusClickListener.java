/*
 * Handles the plus button of a value row by moving the captured level one step up in the row's
 * step list. A valid step is written into the bean's first field, passed to addOrEditSelectType,
 * stored in levelMap and redrawn through notifyItemChanged. finalLevel is fixed per listener, so
 * the rebind creates new listeners that hold the new level. onClick reaches onClick_aroundBody0
 * only through the closure handed to GsAspectX.onClickHook.
 */
package com.gs.gscontroler.route.presenterImpl;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;
import com.gs.gscontroler.bean.RouteActionTypeBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ValueActionPlusClickListener implements View.OnClickListener {
    static {
        initJoinPoints();
    }

    final ValueActionItemDelegate delegate;
    final double[] alert;
    final double finalLevel;
    final RouteActionTypeBean routeActionTypeBean;
    final String name;
    final int position;

    ValueActionPlusClickListener(ValueActionItemDelegate delegate, double[] alert, double finalLevel, RouteActionTypeBean routeActionTypeBean, String name, int position) {
        this.delegate = delegate;
        this.alert = alert;
        this.finalLevel = finalLevel;
        this.routeActionTypeBean = routeActionTypeBean;
        this.name = name;
        this.position = position;
    }

    /**
     * Runs once at class load from the static block, before any click can call makeJP.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("RouteDrivePresenterImpl.java",
                ValueActionPlusClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.route.presenterImpl.ValueActionPlusClickListener", "android.view.View", "v", "", "void"), 1158);
    }

    static final void onClick_aroundBody0(ValueActionPlusClickListener listener, View v, JoinPoint joinPoint) {
        // -1 means no change: there is no step list, the level is already the highest step, or the
        // level is not in the list. With steps {1, 2, 3}, level 2.0 becomes 3.0 and is stored as
        // "3.0"; at 3.0 only the maximum toast appears.
        final double level = listener.alert == null ? -1 : listener.delegate.presenter.checkIsChange(listener.finalLevel, listener.alert, true);
        if (level != -1) {
            listener.routeActionTypeBean.getFields().get(0).setValue(String.valueOf(level));
            listener.delegate.presenter.addOrEditSelectType(listener.routeActionTypeBean);
            listener.delegate.presenter.levelMap.put(listener.name, level);
            listener.delegate.presenter.mAdapter.notifyItemChanged(listener.position);
        }
    }

    // Set by initJoinPoints() from the static block above
    private static JoinPoint.StaticPart onClickJoinPoint;

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);

        GsAspectX.aspectOf().onClickHook(new ValueActionPlusClickListenerClosure(new Object[]{
                this, v, joinPoint
        }).linkClosureAndJoinPoint(69648));
    }
}
