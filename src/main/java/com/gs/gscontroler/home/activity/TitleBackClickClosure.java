/*
 * Closure passed to the GsAspectX click hook: its state holds the listener, the clicked view and
 * the join point, and run hands them to TitleBackClickListener.onClick_aroundBody0 and returns
 * null.
 */
package com.gs.gscontroler.home.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TitleBackClickClosure extends AroundClosure {
	public TitleBackClickClosure(Object[] args) { super(args); }
	public Object run(Object[] args) {
		// Reads the constructor's array in this.state; the args passed to run are not used.
		Object[] state = this.state;
		TitleBackClickListener.onClick_aroundBody0((TitleBackClickListener)state[0],(android.view.View)state[1],(JoinPoint)state[2]);
		return null;
	}
}
