/*
 * Closure handed to the click aspect. Its run method calls
 * RoutePlanAutoCleanClickListener.onClickBody with the stored state unpacked as listener, view and
 * join point, ignores args, and returns null because onClick is void.
 */
package com.gs.gscontroler.route.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RoutePlanAutoCleanClickClosure extends AroundClosure {
	public RoutePlanAutoCleanClickClosure(Object[] variables) {
		super(variables);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		RoutePlanAutoCleanClickListener.onClickBody((RoutePlanAutoCleanClickListener)state[0], (android.view.View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
