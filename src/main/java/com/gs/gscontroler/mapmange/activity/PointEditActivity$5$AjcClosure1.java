package com.gs.gscontroler.mapmange.activity;

import android.widget.CompoundButton;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Holds the listener, the button, the boxed flag and the join point, and run unpacks them in that
 * order to call the handler body.
 */
public class PointEditActivity$5$AjcClosure1 extends AroundClosure {
    public PointEditActivity$5$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PointEditActivity$5.onCheckedChanged_aroundBody0((PointEditActivity$5) state[0],
                (CompoundButton) state[1], Conversions.booleanValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
