/*
 * Bridges the aspect to the remove-area click: run ignores its argument and calls
 * RemoveAreaClickListener.onClickBody with the listener, view and join point saved in state.
 */
package com.gs.gscontroler.mapmange.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RemoveAreaClickClosure extends AroundClosure {
    public RemoveAreaClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] temp) {
        Object[] state = this.state;
        RemoveAreaClickListener.onClickBody((RemoveAreaClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
