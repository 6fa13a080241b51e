/*
 * Handles the remove choice in the activity's fill pop-up. onClick does not run the body itself.
 * It builds a join point from the static part made once at class load, wraps listener, view and
 * join point in a RemoveAreaClickClosure, and hands that to GsAspectX's onClickHook. So
 * onClickBody runs only when that closure is run.
 */
package com.gs.gscontroler.mapmange.activity;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RemoveAreaClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint = null;
    final MapEditActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MapEditActivity.java", RemoveAreaClickListener.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.mapmange.activity.RemoveAreaClickListener",
                        "android.view.View", "v", "", "void"), 342);
    }

    RemoveAreaClickListener(MapEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Same steps as the fill handler, except that the open shape is closed with the fixed argument
     * 2 instead of 3.
     */
    static final void onClickBody(RemoveAreaClickListener listener, View view, JoinPoint point) {
        listener.activity.mVirtualObstacleView.finish(2);
        listener.activity.isEdit = false;
        listener.activity.hideOndoAndFinish();
        listener.activity.fillPop.dismiss();
    }

    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
        RemoveAreaClickClosure removeAreaClickClosure = new RemoveAreaClickClosure(new Object[]{this, v, point});
        GsAspectX.aspectOf().onClickHook(removeAreaClickClosure.linkClosureAndJoinPoint(69648));
    }
}
