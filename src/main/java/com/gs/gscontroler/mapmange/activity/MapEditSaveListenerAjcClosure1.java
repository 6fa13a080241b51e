/*
 * Closure from MapEditSaveListener; running it performs the save click on the activity.
 */
package com.gs.gscontroler.mapmange.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MapEditSaveListenerAjcClosure1 extends AroundClosure {
	public MapEditSaveListenerAjcClosure1 (Object[] args) {
		super(args);
	}
	
	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// The run argument is ignored; the captured state is used.
		MapEditSaveListener.performOnClick((MapEditSaveListener) state[0], (View) state[1], (JoinPoint)state[2] );
		return null;
	}
}
