/*
 * Closure whose state holds the listener, view and join point, in that order. run passes them to
 * ValueActionPlusClickListener.onClick_aroundBody0 and returns null.
 */
package com.gs.gscontroler.route.presenterImpl;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ValueActionPlusClickListenerClosure extends AroundClosure {
    public ValueActionPlusClickListenerClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ValueActionPlusClickListener.onClick_aroundBody0((ValueActionPlusClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
