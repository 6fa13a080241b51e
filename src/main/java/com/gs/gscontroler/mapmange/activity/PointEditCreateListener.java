/*
 * Handles clicks on btn_pointedit_create by passing them through the GsAspectX click hook. onClick
 * packs this listener, the view and a new JoinPoint into a PointEditCreateListenerAjcClosure1 and
 * gives it to onClickHook. The activity's onClick runs only when that closure runs, through
 * onClickAroundBody.
 */
package com.gs.gscontroler.mapmange.activity;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PointEditCreateListener
        implements View.OnClickListener {

    private static JoinPoint.StaticPart jpStaticPart = null;
    final PointEditActivity_ pointEditActivity;

    static {
        preClinit();
    }

    /**
     * Builds the static join-point description once, when the class loads, so each click creates
     * only its own JoinPoint.
     */
    private static void preClinit() {
        Factory factory = new Factory("PointEditActivity_.java", PointEditCreateListener.class);
        jpStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.mapmange.activity.PointEditCreateListener", "android.view.View", "view", "", "void"), 155);
    }

    PointEditCreateListener(PointEditActivity_ activity) {
        pointEditActivity = activity;
    }

    final static void onClickAroundBody( PointEditCreateListener listener, View view, JoinPoint joinPoint ) {
        listener.pointEditActivity.onClick(view);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(jpStaticPart, this, this, view);
        GsAspectX.aspectOf().onClickHook((new PointEditCreateListenerAjcClosure1(new Object[] { this, view, joinPoint })).linkClosureAndJoinPoint(69648));
    }

}
