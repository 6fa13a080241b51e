/*
 * Closure handed to GsAspectX's hook for an AddSubTaskClickListener click; run ignores its
 * argument and feeds the stored listener, view and join point to onClick_aroundBody0, returning
 * null.
 */
package com.gs.gscontroler.taskexecute.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AddSubTaskClickClosure
		extends AroundClosure {
	public AddSubTaskClickClosure(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		AddSubTaskClickListener.onClick_aroundBody0(
				(AddSubTaskClickListener) state[0], (View) state[1],
				(JoinPoint) state[2]);
		return null;
	}
}
