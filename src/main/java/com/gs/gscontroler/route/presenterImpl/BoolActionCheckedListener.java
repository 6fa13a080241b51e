/*
 * Reacts to a boolean device-action switch. The new state becomes "true" or "false" in the row
 * bean's first field, and the bean goes to the presenter's addOrEditSelectType, which either sends
 * it to the device or stores it as a pending action. onCheckedChanged does not run this itself. It
 * wraps the listener, button, boxed state and an AspectJ JoinPoint in a
 * BoolActionCheckedListenerClosure and passes that to GsAspectX.onCheckChangedHook; the body runs
 * when the closure's run is called.
 */
package com.gs.gscontroler.route.presenterImpl;

import android.widget.CompoundButton;

import com.veldenia.aspectjx.GsAspectX;
import com.gs.gscontroler.bean.RouteActionTypeBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class BoolActionCheckedListener implements CompoundButton.OnCheckedChangeListener {
    static {
        initJoinPoints();
    }

    final BoolActionItemDelegate delegate;
    final RouteActionTypeBean routeActionTypeBean;

    BoolActionCheckedListener(BoolActionItemDelegate delegate, RouteActionTypeBean routeActionTypeBean) {
        this.delegate = delegate;
        this.routeActionTypeBean = routeActionTypeBean;
    }

    /**
     * Builds the static part that every onCheckedChanged call passes to makeJP. The static block
     * runs it at class load, before any instance can receive a toggle.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("RouteDrivePresenterImpl.java",
                BoolActionCheckedListener.class);
        onCheckedChangedJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCheckedChanged", "com.gs.gscontroler.route.presenterImpl.BoolActionCheckedListener", "android.widget.CompoundButton:boolean", "buttonView:isChecked", "", "void"), 1116);
    }

    static final void onCheckedChanged_aroundBody0(BoolActionCheckedListener listener, CompoundButton buttonView, boolean isChecked, JoinPoint joinPoint) {
        listener.routeActionTypeBean.getFields().get(0).setValue(String.valueOf(isChecked));
        listener.delegate.presenter.addOrEditSelectType(listener.routeActionTypeBean);
    }

    // Set by initJoinPoints() from the static block above
    private static JoinPoint.StaticPart onCheckedChangedJoinPoint;

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        JoinPoint joinPoint = Factory.makeJP(onCheckedChangedJoinPoint, this, this, buttonView, Conversions.booleanObject(isChecked));

        GsAspectX.aspectOf().onCheckChangedHook(new BoolActionCheckedListenerClosure(new Object[]{
                this, buttonView, Conversions.booleanObject(isChecked), joinPoint
        }).linkClosureAndJoinPoint(69648));
    }
}
