/*
 * Closure handed to GsAspectX.onClickHook. Its run method passes the stored listener, view and
 * join point to RoadLineCommitClickListener.onClick_aroundBody0 and returns null, as onClick
 * returns nothing.
 */
package com.gs.gscontroler.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RoadLineCommitClickListenerAjcClosure1 extends AroundClosure {
    public RoadLineCommitClickListenerAjcClosure1(Object[] args) { super(args); }

    public Object run(Object[] args) {
        Object[] state = this.state;
        RoadLineCommitClickListener.onClick_aroundBody0((RoadLineCommitClickListener) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
