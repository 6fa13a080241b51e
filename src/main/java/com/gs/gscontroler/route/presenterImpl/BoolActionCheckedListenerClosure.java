/*
 * Closure whose state holds the listener, button, boxed flag and join point, in that order. run
 * unboxes the flag, passes all four to BoolActionCheckedListener.onCheckedChanged_aroundBody0,
 * ignores its own args and returns null.
 */
package com.gs.gscontroler.route.presenterImpl;

import android.widget.CompoundButton;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class BoolActionCheckedListenerClosure extends AroundClosure {
    public BoolActionCheckedListenerClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BoolActionCheckedListener.onCheckedChanged_aroundBody0((BoolActionCheckedListener) state[0], (CompoundButton) state[1], Conversions.booleanValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
