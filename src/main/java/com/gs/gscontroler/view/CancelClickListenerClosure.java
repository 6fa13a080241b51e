/*
 * Holds a cancel click's listener, view and join point so the around hook can run the real click
 * body through run.
 */
package com.gs.gscontroler.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CancelClickListenerClosure extends AroundClosure {
    public CancelClickListenerClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // run ignores its own parameter and reads the array captured at construction, so slot
        // order must stay listener, view, join point.
        CancelClickListener.onClickBody((CancelClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
