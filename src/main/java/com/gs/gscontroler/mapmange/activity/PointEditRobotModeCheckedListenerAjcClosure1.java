/*
 * Runs when the aspect proceeds: it unpacks the listener, button, boxed flag and join point from
 * its state array, in the order the listener packed them, calls the real checked-change handler
 * and returns null.
 */
package com.gs.gscontroler.mapmange.activity;

import android.widget.CompoundButton;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class PointEditRobotModeCheckedListenerAjcClosure1 extends AroundClosure {
    public PointEditRobotModeCheckedListenerAjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PointEditRobotModeCheckedListener.onCheckedChanged_aroundBody0((PointEditRobotModeCheckedListener) state[0],
                (CompoundButton) state[1], Conversions.booleanValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
