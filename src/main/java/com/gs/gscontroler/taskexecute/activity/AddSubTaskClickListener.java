/*
 * Click listener that CombinePathCreateActivity_ sets on btn_add_sub_task1, while btn_add_sub_task
 * gets the NoData variant. onClick wraps the listener, the view and a fresh join point in an
 * AddSubTaskClickClosure for GsAspectX.onClickHook. The activity's doClick is reached only when
 * that closure calls onClick_aroundBody0.
 */
package com.gs.gscontroler.taskexecute.activity;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AddSubTaskClickListener  implements View.OnClickListener {
    /**
     * Static join-point description, created once at class load by ajc$preClinit and reused for
     * each click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final CombinePathCreateActivity_ activity;

    static {
        ajc$preClinit();
    }

    AddSubTaskClickListener(CombinePathCreateActivity_ activity) {
        this.activity = activity;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("CombinePathCreateActivity_.java",
                AddSubTaskClickListener.class);
        ajc$tjp_0 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig("1", "onClick",
                                "com.gs.gscontroler.taskexecute.activity.AddSubTaskClickListener", "android.view.View", "view", "", "void"),
                        254);
    }

    /**
     * Passes only the view to doClick; joinPoint is unused.
     */
    static final void onClick_aroundBody0(
            AddSubTaskClickListener listener, View view, JoinPoint joinPoint) {
        listener.activity.doClick(view);
    }

    @Override
    public void onClick(View view) {
        // The click runs through the GsAspectX click hook, which invokes onClick_aroundBody0.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        GsAspectX aspect = GsAspectX.aspectOf();
        // Element order must match the casts in AddSubTaskClickClosure.run.
        Object[] state = {this, view, joinPoint};
        aspect.onClickHook(new AddSubTaskClickClosure(state)
                .linkClosureAndJoinPoint(69648));
    }
}
