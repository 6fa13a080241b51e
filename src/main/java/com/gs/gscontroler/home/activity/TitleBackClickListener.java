/*
 * Back-button listener for CommonHorListActivity whose click goes through GsAspectX.onClickHook.
 * onClick builds an AspectJ join point and a TitleBackClickClosure around the listener and view.
 * When the hook runs that closure, it calls onClick_aroundBody0, which calls the activity's
 * onBackPressed.
 */
package com.gs.gscontroler.home.activity;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TitleBackClickListener implements View.OnClickListener {

	/**
	 * Static description of onClick, filled in once by the static initializer before any click can
	 * happen.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0 = null;

	final CommonHorListActivity activity;

	TitleBackClickListener(CommonHorListActivity activity){
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
		// The back action lives only in the closure, so it happens only if the hook runs it.
		GsAspectX.aspectOf().onClickHook(new TitleBackClickClosure(new Object[]{this,v,joinPoint}).linkClosureAndJoinPoint(69648));
	}

	static final void onClick_aroundBody0(TitleBackClickListener listener, View v, JoinPoint joinPoint){
		listener.activity.onBackPressed();
	}

	static {
		ajc$preClinit();
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("CommonHorListActivity.java", TitleBackClickListener.class);
		// Describes onClick as a method-execution of TitleBackClickListener taking one View named
		// v and returning void.
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.home.activity.TitleBackClickListener", "android.view.View", "v", "", "void"), 265);
	}
}
