/*
 * Carries a click's state into the aspect hook; run unpacks the listener, view and join point from
 * indices 0, 1 and 2, ignores args, and forwards them to onClickAroundBody0.
 */
package com.gs.gscontroler.initandnavigate.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RobotInitActivity_EditClickListenerClosure extends AroundClosure {
    public RobotInitActivity_EditClickListenerClosure(Object[] args) { super(args); }
    @Override public Object run(Object[] args) {
        Object[] state = this.state;
        JoinPoint joinPoint = (JoinPoint)state[2];
        RobotInitActivity_EditClickListener.onClickAroundBody0((RobotInitActivity_EditClickListener) state[0], (View) state[1], joinPoint);
        return null;
    }
}
