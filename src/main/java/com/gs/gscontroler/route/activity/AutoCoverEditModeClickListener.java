/*
 * Click handler for the change-edit-mode button that sends every click through the GsAspectX click
 * hook. onClick builds a join point and wraps it with the listener and view in a closure for the
 * hook. The activity's click runs only if the hook runs that closure.
 */
package com.gs.gscontroler.route.activity;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AutoCoverEditModeClickListener
    implements View.OnClickListener
{

    final RTAutoCoverCreateActivity_ activity;

    AutoCoverEditModeClickListener(RTAutoCoverCreateActivity_ activity) {
        super();
        this.activity = activity;
    }

    /**
     * The real onClick body, reached only through the closure; the join point is unused. It
     * forwards to the shared activity.click, which tells the buttons apart by the view.
     */
    static final void onClick_aroundBody0(AutoCoverEditModeClickListener listener, View view, JoinPoint joinPoint) {
        listener.activity.click(view);
    }

    public void onClick(View view) {
        // This listener serves as both this and target, with the view as sole argument; keep the
        // closure array in listener, view, join point order.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        GsAspectX.aspectOf().onClickHook(new AutoCoverEditModeClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static {
        // Builds the onClick description once when the class loads, before any click needs
        // clickJoinPoint.
        Factory factory = new Factory("RTAutoCoverCreateActivity_.java", AutoCoverEditModeClickListener.class);
        AutoCoverEditModeClickListener.clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.route.activity.AutoCoverEditModeClickListener", "android.view.View", "view", "", "void"), 157);
    }

    /**
     * Left without an initializer so the assignment in the static block above survives.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

}
