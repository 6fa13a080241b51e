/*
 * Stores a pending edit-mode click as listener, view and join point so the click aspect can resume
 * the original onClick body.
 */
package com.gs.gscontroler.route.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AutoCoverEditModeClickClosure
    extends AroundClosure
{


    public AutoCoverEditModeClickClosure(Object[] args) {
        super(args);
    }

    /**
     * Casts the state slots in the order the listener's onClick filled them; returns null because
     * onClick is void.
     */
    public Object run(Object[] args) {
        Object[] state = this.state;
        AutoCoverEditModeClickListener.onClick_aroundBody0(((AutoCoverEditModeClickListener) state [ 0 ]), ((View) state [ 1 ]), ((JoinPoint) state [ 2]));
        return null;
    }

}
