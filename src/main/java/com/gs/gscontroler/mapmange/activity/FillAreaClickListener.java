/*
 * Handles the fill choice in the activity's fill pop-up. onClick does not run the body directly.
 * It builds a join point from the static part created once at class load, wraps listener, view and
 * join point in a FillAreaClickClosure, and hands that to GsAspectX's onClickHook. So onClickBody
 * runs only when that closure is run.
 */
package com.gs.gscontroler.mapmange.activity;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FillAreaClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint = null;
    final MapEditActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MapEditActivity.java", FillAreaClickListener.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.mapmange.activity.FillAreaClickListener",
                        "android.view.View", "v", "", "void"), 333);
    }

    FillAreaClickListener(MapEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Closes the open shape with the fixed argument 3, then leaves edit mode, hides the undo and
     * finish buttons and dismisses the pop-up.
     */
    static final void onClickBody(FillAreaClickListener listener, View view, JoinPoint point) {
        listener.activity.mVirtualObstacleView.finish(3);
        listener.activity.isEdit = false;
        listener.activity.hideOndoAndFinish();
        listener.activity.fillPop.dismiss();
    }

    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
        FillAreaClickClosure fillAreaClickClosure = new FillAreaClickClosure(new Object[]{this, v, point});
        GsAspectX.aspectOf().onClickHook(fillAreaClickClosure.linkClosureAndJoinPoint(69648));
    }
}
