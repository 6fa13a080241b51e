package com.gs.gscontroler.route.activity;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AutoCoverCutClickListener
    implements View.OnClickListener
{

    final RTAutoCoverCreateActivity_ activity;

    AutoCoverCutClickListener(RTAutoCoverCreateActivity_ rtAutoCoverCreateActivity_) {
        super();
        this.activity = rtAutoCoverCreateActivity_;
    }

    /**
     * This is the click body the hook reaches through the closure. It forwards to activity.click,
     * and joinPoint is unused.
     */
    static final void onClick_aroundBody0(AutoCoverCutClickListener ajc$this, View view, JoinPoint joinPoint) {
        ajc$this.activity.click(view);
    }

    public void onClick(View view) {
        // Within this class, click runs only if the hook runs the closure passed here.
        JoinPoint _ajc$thisJoinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        GsAspectX.aspectOf().onClickHook(new AutoCoverCutClickClosure(new Object[]{this, view, _ajc$thisJoinPoint}).linkClosureAndJoinPoint(69648));
    }

    static {
        Factory Factory = new Factory("RTAutoCoverCreateActivity_.java", AutoCoverCutClickListener.class);
        AutoCoverCutClickListener.clickJoinPoint = Factory.makeSJP("method-execution", Factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.route.activity.AutoCoverCutClickListener", "android.view.View", "view", "", "void"), 107);
    }

    /**
     * Declared after the static block with no initializer. Adding one would reset the value
     * assigned there.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

}
