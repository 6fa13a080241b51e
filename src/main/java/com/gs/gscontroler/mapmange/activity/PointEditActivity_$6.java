package com.gs.gscontroler.mapmange.activity;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Listener for btn_pointedit_create. PointEditActivity.onClick is reached only when
 * GsAspectX.onClickHook runs the closure, because that closure is the only path to
 * onClickAroundBody.
 */
class PointEditActivity_$6
        implements View.OnClickListener {

    private static JoinPoint.StaticPart jpStaticPart = null;
    final PointEditActivity_ pointEditActivity;

    static {
        // jpStaticPart is built once at class load and shared by every click. Each click gets a
        // fresh JoinPoint carrying this listener and the view.
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("PointEditActivity_.java", PointEditActivity_$6.class);
        jpStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.mapmange.activity.PointEditActivity_$6", "android.view.View", "view", "", "void"), 155);
    }

    PointEditActivity_$6(PointEditActivity_ pointeditactivity) {
        pointEditActivity = pointeditactivity;
    }

    final static void onClickAroundBody( PointEditActivity_$6 this_6, View view, JoinPoint joinPoint ) {
        this_6.pointEditActivity.onClick(view);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(jpStaticPart, this, this, view);
        GsAspectX.aspectOf().onClickHook((new PointEditActivity_$6$AjcClosure1(new Object[] { this, view, joinPoint })).linkClosureAndJoinPoint(69648));
    }

}
