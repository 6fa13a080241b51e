/*
 * Bridges the aspect to the robot-mode checkbox handler: run calls onCheckedChangedBody with the
 * saved listener, button and join point, turning the boxed checked flag back into a boolean with
 * Conversions.booleanValue.
 */
package com.gs.gscontroler.mapmange.activity;

import android.widget.CompoundButton;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RobotModeCheckedClosure extends AroundClosure {
    public RobotModeCheckedClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] temp) {
        Object[] state = this.state;
        RobotModeCheckedListener.onCheckedChangedBody((RobotModeCheckedListener) state[0], (CompoundButton) state[1],
                Conversions.booleanValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
