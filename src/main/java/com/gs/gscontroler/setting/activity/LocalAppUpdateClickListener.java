/*
 * Sends clicks on a view through the click aspect before they reach
 * VersionUpdateActivity_.doClick. onClick builds a join point from the static part and packs
 * itself, the view and that join point into a LocalAppUpdateClickClosure for
 * GsAspectX.onClickHook. The activity's doClick runs only if that closure's run is invoked, which
 * calls onClick_aroundBody0. The static initializer builds the static part once, so it exists
 * before the first click.
 */
package com.gs.gscontroler.setting.activity;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LocalAppUpdateClickListener
    implements View.OnClickListener
{

    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final VersionUpdateActivity_ activity;

    static {
        ajc$preClinit();
    }

    // Builds the static join point describing onClick for the click aspect
    private static void ajc$preClinit() {
        Factory factory = new Factory("VersionUpdateActivity_.java", LocalAppUpdateClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.setting.activity.LocalAppUpdateClickListener",
                "android.view.View", "view", "", "void"), 86);
    }

    LocalAppUpdateClickListener(VersionUpdateActivity_ activity) {
        this.activity = activity;
    }

    /**
     * Holds the listener's own click body and is reached only through
     * LocalAppUpdateClickClosure.run; the join point argument is not used.
     */
    static final void onClick_aroundBody0(LocalAppUpdateClickListener listener, View view, JoinPoint joinPoint) {
        listener.activity.doClick(view);
    }

    @Override
    public void onClick(final View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        // The array order must match the casts in LocalAppUpdateClickClosure.run.
        GsAspectX.aspectOf().onClickHook(new LocalAppUpdateClickClosure(new Object[]{ this, view, joinPoint }).linkClosureAndJoinPoint(69648));
    }

}
