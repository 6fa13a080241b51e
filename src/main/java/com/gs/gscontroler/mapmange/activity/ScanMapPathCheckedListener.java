/*
 * Passes the path check box's new state to the presenter. The change is routed through GsAspectX's
 * onCheckChangedHook with a closure holding this listener, the button, the boxed flag and the join
 * point. The closure's body, onCheckedChanged_aroundBody0, calls setPathCheck.
 */
package com.gs.gscontroler.mapmange.activity;

import android.widget.CompoundButton;

import org.aspectj.runtime.reflect.Factory;

class ScanMapPathCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ScanMapFragment owner;
    private static org.aspectj.lang.JoinPoint.StaticPart  ajc$tjp_0;
    static {initJoinPoints();}
    private static void initJoinPoints() {
        Factory factory = new Factory("ScanMapFragment.java", ScanMapPathCheckedListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCheckedChanged", "com.gs.gscontroler.mapmange.activity.ScanMapPathCheckedListener", "android.widget.CompoundButton:boolean", "buttonView:isChecked", "", "void"), 456);
    }
              ScanMapPathCheckedListener( ScanMapFragment owner ) {
        this.owner = owner;
    }

             @Override public  void onCheckedChanged( CompoundButton buttonView,  boolean isChecked ) {
                // isChecked is boxed with Conversions.booleanObject because the join point and the
                // closure state take Objects. The same boxed value goes into both.
                org.aspectj.lang.JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, buttonView, org.aspectj.runtime.internal.Conversions.booleanObject(isChecked));
                com.veldenia.aspectjx.GsAspectX.aspectOf().onCheckChangedHook(new ScanMapPathCheckedListenerAjcClosure1(new Object[]{this, buttonView, org.aspectj.runtime.internal.Conversions.booleanObject(isChecked), joinPoint}).linkClosureAndJoinPoint(69648));
            }

    static final void onCheckedChanged_aroundBody0( final ScanMapPathCheckedListener listener,  CompoundButton buttonView,  boolean isChecked, org.aspectj.lang.JoinPoint joinPoint ) {
    // This reads the fragment's mPresenter field, so it assumes initViews has already created the
    // presenter.
    listener.owner.mPresenter.setPathCheck(isChecked);
}}
