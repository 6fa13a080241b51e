/*
 * Closure whose state holds the listener, view and join point, in that order. run passes them to
 * ValueActionMinusClickListener.onClick_aroundBody0 and returns null.
 */
package com.gs.gscontroler.route.presenterImpl;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ValueActionMinusClickListenerClosure extends AroundClosure {
    public ValueActionMinusClickListenerClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ValueActionMinusClickListener.onClick_aroundBody0((ValueActionMinusClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
