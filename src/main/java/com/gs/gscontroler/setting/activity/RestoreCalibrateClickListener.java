/*
 * Click listener for the restore button that routes each click through GsAspectX.onClickHook
 * rather than calling the activity directly. The static block builds the join point descriptor
 * ajc$tjp_0 once for the class. onClick packs itself, the view and a new join point into a
 * RestoreCalibrateClickClosure. Running that closure calls onClick_aroundBody0, which invokes
 * doClick on the activity, so doClick runs only if onClickHook proceeds with the closure.
 */
package com.gs.gscontroler.setting.activity;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RestoreCalibrateClickListener
    implements View.OnClickListener
{

    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    final CameraCalibrateActivity_ activity;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("CameraCalibrateActivity_.java", RestoreCalibrateClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.setting.activity.RestoreCalibrateClickListener", "android.view.View", "view", "", "void"), 92);
    }

    RestoreCalibrateClickListener(CameraCalibrateActivity_ activity) {
        this.activity = activity;
    }

    /**
     * The real click body; it is reached only through the closure, with the listener passed
     * explicitly because the method is static.
     */
    static final void onClick_aroundBody0(RestoreCalibrateClickListener listener, View view, JoinPoint joinpoint) {
        listener.activity.doClick(view);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinpoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        GsAspectX aspect = GsAspectX.aspectOf();
        // Order must stay listener, view, join point, matching the state indexes that
        // RestoreCalibrateClickClosure.run reads.
        Object args[] = new Object[3];
        args[0] = this;
        args[1] = view;
        args[2] = joinpoint;
         aspect.onClickHook((new RestoreCalibrateClickClosure(args)).linkClosureAndJoinPoint(69648));
    }
}
