/*
 * Routes a click through the GsAspectX onClickHook before the activity's doClick runs. onClick
 * wraps the listener, the view and a join point built from the static tjp in a closure; when the
 * hook proceeds, the closure calls onClickAroundBody0, which passes the view on to doClick.
 */
package com.gs.gscontroler.initandnavigate.activity;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RobotInitActivity_CloseClickListener
	implements View.OnClickListener
{
	final RobotInitActivity_ outer;

	static  {
		preClinit();
	}

	RobotInitActivity_CloseClickListener(RobotInitActivity_ outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View view) {
		JoinPoint joinPoint = Factory.makeJP(tjp, this, this, view);
		GsAspectX aspectOf = GsAspectX.aspectOf();
		// This order is the index order the closure's run reads, so changing it breaks the casts
		// there.
		Object[] state = new Object[]{
			this, 
			view, 
			joinPoint
		};
		aspectOf.onClickHook(new RobotInitActivity_CloseClickListenerClosure(state).linkClosureAndJoinPoint(69648));
	}

	private static JoinPoint.StaticPart tjp;

	private static void preClinit() {
		Factory factory = new Factory("RobotInitActivity_.java", RobotInitActivity_CloseClickListener.class);
		tjp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.initandnavigate.activity.RobotInitActivity_CloseClickListener", "android.view.View", "view", "", "void"), 131);
	}

	static final void onClickAroundBody0(final RobotInitActivity_CloseClickListener listener, View view, JoinPoint joinPoint) {
		listener.outer.doClick(view);
	}
}
