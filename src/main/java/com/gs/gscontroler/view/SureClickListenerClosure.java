/*
 * Holds a confirm click's listener, view and join point so the around hook can run
 * SureClickListener.onClickBody through run.
 */
package com.gs.gscontroler.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SureClickListenerClosure extends AroundClosure {
    public SureClickListenerClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // run ignores its parameter and reads the captured array, so slot order must stay
        // listener, view, join point.
        SureClickListener.onClickBody((SureClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
