package com.gs.gscontroler.route.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * state holds {listener, view, join point}. run ignores its argument and reads only that array, in
 * that order.
 */
public class RouteMultiDrawAutoActivity_$10$AjcClosure1 extends AroundClosure {

    public RouteMultiDrawAutoActivity_$10$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RouteMultiDrawAutoActivity_$10.onClickBody((RouteMultiDrawAutoActivity_$10) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
