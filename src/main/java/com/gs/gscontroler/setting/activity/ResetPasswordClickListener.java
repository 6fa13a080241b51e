/*
 * Sends clicks on a view through the click aspect before they reach
 * UserManagementActivity_.doClick. onClick builds a join point from the static part and wraps
 * itself, the view and that join point in a ResetPasswordClickClosure passed to
 * GsAspectX.onClickHook. doClick runs only if the closure's run is invoked, which calls
 * onClick_aroundBody0. The static initializer creates the static part once, before any click can
 * arrive.
 */
package com.gs.gscontroler.setting.activity;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ResetPasswordClickListener
    implements View.OnClickListener
{

    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final UserManagementActivity_ activity;

    static {
        ajc$preClinit();
    }

    // Builds the static join point describing onClick for the click aspect
    private static void ajc$preClinit() {
        Factory factory = new Factory("UserManagementActivity_.java", ResetPasswordClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.setting.activity.ResetPasswordClickListener",
                "android.view.View", "view", "", "void"), 97);
    }

    ResetPasswordClickListener(UserManagementActivity_ activity) {
        this.activity = activity;
    }

    /**
     * Holds the listener's own click body and is reached only through
     * ResetPasswordClickClosure.run; the join point argument is not used.
     */
    static final void onClick_aroundBody0(ResetPasswordClickListener listener, View view, JoinPoint joinPoint) {
        listener.activity.doClick(view);
    }

    @Override
    public void onClick(final View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        // The array order must match the casts in ResetPasswordClickClosure.run.
        GsAspectX.aspectOf().onClickHook(new ResetPasswordClickClosure(new Object[]{ this, view, joinPoint }).linkClosureAndJoinPoint(69648));
    }

}
