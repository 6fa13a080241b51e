/*
 * Wraps the state array built by RoutePlanClickListener.onClick. Its run ignores its own argument
 * and passes the stored listener, view and join point to handleClick, then returns null.
 */
package com.gs.gscontroler.home.presenterimpl;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RoutePlanClickClosure extends AroundClosure {
    public RoutePlanClickClosure(Object[] state) {
        super(state);

    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        RoutePlanClickListener.handleClick((RoutePlanClickListener) args[0],(View) args[1],(JoinPoint) args[2]);
        return null;
    }
}
