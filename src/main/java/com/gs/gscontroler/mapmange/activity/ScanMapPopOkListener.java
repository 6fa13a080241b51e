/*
 * Closes the scan pop-up when its OK button is tapped. The tap goes through GsAspectX's
 * onClickHook, and the closure then runs onClick_aroundBody0, which dismisses the window and
 * clears the fragment's flag.
 */
package com.gs.gscontroler.mapmange.activity;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;

class ScanMapPopOkListener implements View.OnClickListener {
    final ScanMapFragment owner;
    private static org.aspectj.lang.JoinPoint.StaticPart  ajc$tjp_0;
    static {initJoinPoints();}
    private static void initJoinPoints() {
        Factory factory = new Factory("ScanMapFragment.java", ScanMapPopOkListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.mapmange.activity.ScanMapPopOkListener", "android.view.View", "v", "", "void"), 436);
    }
              ScanMapPopOkListener( ScanMapFragment owner ) {
        this.owner = owner;
    }

              @Override
    public  void onClick( View v ) {
                org.aspectj.lang.JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
                com.veldenia.aspectjx.GsAspectX.aspectOf().onClickHook(new ScanMapPopOkListenerAjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            }

    static final void onClick_aroundBody0( final ScanMapPopOkListener listener,  View v, org.aspectj.lang.JoinPoint joinPoint ) {
    // scanPop is the window most recently created by showPop, so only the latest pop-up is
    // dismissed.
    listener.owner.scanPop.dismiss();
    listener.owner.isShowPop = false;
}}
