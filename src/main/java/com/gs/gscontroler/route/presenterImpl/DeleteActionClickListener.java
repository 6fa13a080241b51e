/*
 * Handles the delete button of an added-action edit dialog. It removes the row at the stored
 * adapterList position, refreshes the whole adapter and dismisses the dialog. As with the other
 * listeners here, onClick builds a JoinPoint and wraps it with the listener and view in a
 * DeleteActionClickListenerClosure. It hands that to GsAspectX.onClickHook, and
 * onClick_aroundBody0 runs when the closure runs.
 */
package com.gs.gscontroler.route.presenterImpl;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;
import com.gs.gscontroler.view.dialog.MaterialRouteActionInputDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DeleteActionClickListener implements View.OnClickListener {
    static {
        initJoinPoints();
    }

    final RouteDrivePresenterImpl presenter;
    final int position;
    final MaterialRouteActionInputDialog dialog;

    DeleteActionClickListener(RouteDrivePresenterImpl presenter, int position, MaterialRouteActionInputDialog dialog) {
        this.presenter = presenter;
        this.position = position;
        this.dialog = dialog;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("RouteDrivePresenterImpl.java",
                DeleteActionClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.route.presenterImpl.DeleteActionClickListener", "android.view.View", "v", "", "void"), 1318);
    }

    static final void onClick_aroundBody0(DeleteActionClickListener listener, View v, JoinPoint joinPoint) {
        // position was captured when the dialog opened, so it indexes adapterList as it was then.
        // Only adapterList changes here; the pending action list is left as it is.
        listener.presenter.adapterList.remove(listener.position);
        listener.presenter.mAdapter.notifyDataSetChanged();
        listener.dialog.dismiss();
    }

    // Set by initJoinPoints() from the static block above
    private static JoinPoint.StaticPart onClickJoinPoint;

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);

        GsAspectX.aspectOf().onClickHook(new DeleteActionClickListenerClosure(new Object[]{
                this, v, joinPoint
        }).linkClosureAndJoinPoint(69648));
    }
}
