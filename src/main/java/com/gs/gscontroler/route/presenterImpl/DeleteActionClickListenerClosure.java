/*
 * Closure whose state holds the listener, view and join point, in that order. run passes them to
 * DeleteActionClickListener.onClick_aroundBody0 and returns null.
 */
package com.gs.gscontroler.route.presenterImpl;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DeleteActionClickListenerClosure extends AroundClosure {
    public DeleteActionClickListenerClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DeleteActionClickListener.onClick_aroundBody0((DeleteActionClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
