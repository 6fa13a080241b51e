/*
 * AspectJ around-closure whose state array holds the listener, the clicked view and the join
 * point, in that order. When run, it passes them to DeleteClickListener.onClickBody.
 */
package com.gs.gscontroler.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DeleteClickListenerAjcClosure1 extends AroundClosure {
    public DeleteClickListenerAjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DeleteClickListener.onClickBody((DeleteClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
