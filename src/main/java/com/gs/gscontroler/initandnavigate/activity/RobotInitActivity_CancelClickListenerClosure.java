/*
 * Carries a click's state into the aspect hook; run unpacks the listener, view and join point from
 * indices 0, 1 and 2, ignores args, and forwards them to onClickAroundBody0.
 */
package com.gs.gscontroler.initandnavigate.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RobotInitActivity_CancelClickListenerClosure extends AroundClosure {
    public RobotInitActivity_CancelClickListenerClosure(Object[] args) { super(args); }
    @Override public Object run(Object[] args) {
        Object[] state = this.state;
        JoinPoint joinPoint = (JoinPoint)state[2];
        RobotInitActivity_CancelClickListener.onClickAroundBody0((RobotInitActivity_CancelClickListener) state[0], (View) state[1], joinPoint);
        return null;
    }
}
