package com.gs.gscontroler.route.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the real click body once the aspect invokes it. The state holds the listener, the view and
 * the join point, in that order.
 */
public class RoutePlanActivity_$2$AjcClosure1 extends AroundClosure {
	public RoutePlanActivity_$2$AjcClosure1(Object[] variables) {
		super(variables);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		RoutePlanActivity_$2.onClickBody((RoutePlanActivity_$2)state[0], (android.view.View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
