/*
 * Holds the listener, view and join point packed by onClick as its state, and run passes them in
 * that order to onClickBody, ignoring its args parameter.
 */
package com.gs.gscontroler.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SubTypeClickListenerAjcClosure1 extends AroundClosure {
    public SubTypeClickListenerAjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SubTypeClickListener.onClickBody((SubTypeClickListener) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
