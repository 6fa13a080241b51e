/*
 * Wraps one back-button click for the GsAspectX hook. run reads the state array by position
 * (listener, view, join point), calls BackClickListener.onClickBody and returns null.
 */
package com.gs.gscontroler.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BackClickListenerClosure extends AroundClosure {
	public BackClickListenerClosure(Object[] args) {
		super(args);
	}
	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		JoinPoint joinPoint = (JoinPoint)state[2];
		BackClickListener listener = (BackClickListener)state[0];
		View v = (View)state[1];
		BackClickListener.onClickBody(listener, v, joinPoint);
		return null;
	}
}
