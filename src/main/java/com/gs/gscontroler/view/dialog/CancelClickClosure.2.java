package com.gs.gscontroler.view.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Closure for CancelClickListener.handleClick */
class CancelClickClosure extends AroundClosure {

    public CancelClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        CancelClickListener.handleClick((CancelClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
