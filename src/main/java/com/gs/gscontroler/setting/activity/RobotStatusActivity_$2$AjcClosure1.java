package com.gs.gscontroler.setting.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Holds the listener, view and join point in state[0..2]. run passes them to the click body and
 * ignores args.
 */
public class RobotStatusActivity_$2$AjcClosure1 extends AroundClosure {

    public RobotStatusActivity_$2$AjcClosure1(Object[] args) {
        super(args);
    }

    public java.lang.Object run(Object[] args) {
        RobotStatusActivity_$2.onClick_aroundBody0((RobotStatusActivity_$2) state[0], (android.view.View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
