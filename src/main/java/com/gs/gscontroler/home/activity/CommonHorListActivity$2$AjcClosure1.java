package com.gs.gscontroler.home.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Carries the listener, view and join point so the click hook can run the original click body.
 */
public class CommonHorListActivity$2$AjcClosure1 extends AroundClosure {
	public CommonHorListActivity$2$AjcClosure1(Object[] args) { super(args); }
	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		CommonHorListActivity$2.onClick_aroundBody0((CommonHorListActivity$2)state[0],(android.view.View)state[1],(JoinPoint)state[2]);
		return null;
	}
}
