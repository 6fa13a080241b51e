/*
 * Shows the scan-map help dialog when the help text is tapped. onClick does not open the dialog
 * itself: it builds a join point and gives GsAspectX's onClickHook a closure holding this
 * listener, the view and the join point. The closure then calls onClick_aroundBody0, which opens a
 * CustomDialog whose tv_i_see view dismisses it.
 */
package com.gs.gscontroler.mapmange.activity;

import android.view.View;

import com.veldenia.commonutillib.ui.dialog.CustomDialog;
import com.gs.gscontroler.R;

import org.aspectj.runtime.reflect.Factory;

class ScanMapHelpListener implements View.OnClickListener {
    final ScanMapFragment owner;
    /**
     * Built once in the static initialiser and shared by every click, so each onClick only has to
     * create the per-call join point.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart  ajc$tjp_0;
    static {initJoinPoints();}
    private static void initJoinPoints() {
        Factory factory = new Factory("ScanMapFragment.java", ScanMapHelpListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.mapmange.activity.ScanMapHelpListener", "android.view.View", "v", "", "void"), 446);
    }
              ScanMapHelpListener( ScanMapFragment owner ) {
        this.owner = owner;
    }

              @Override
    public  void onClick( View v ) {
                org.aspectj.lang.JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
                // The argument array must keep the order listener, view, join point, because
                // ScanMapHelpListenerAjcClosure1 unpacks it by index.
                com.veldenia.aspectjx.GsAspectX.aspectOf().onClickHook(new ScanMapHelpListenerAjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            }

    static final void onClick_aroundBody0( final ScanMapHelpListener listener,  View v, org.aspectj.lang.JoinPoint joinPoint ) {
    CustomDialog dialog = new CustomDialog(listener.owner.getContext(), R.layout.dialog_help_scan_map);
    // The returned null satisfies the callback's return type; the dialog's only button closes it.
    dialog.onViewCreatedListener((dialog1, view) -> {
        view.findViewById(R.id.tv_i_see).setOnClickListener(view1 -> {
            dialog1.dismiss();
        });
        return null;
    })
            .show();
}}
