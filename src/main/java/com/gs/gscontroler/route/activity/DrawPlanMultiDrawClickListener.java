/*
 * Handles clicks on the drive card of RouteDrawPlanActivity_ by sending each click through the
 * GsAspectX click hook instead of calling the activity directly. A static join-point descriptor is
 * built once, when the class loads. Each onClick packs the listener, the view and a fresh join
 * point into a DrawPlanMultiDrawClickClosure. When the hook proceeds, the closure calls
 * onClick_aroundBody0, which hands the view to the activity's doClick.
 */
package com.gs.gscontroler.route.activity;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DrawPlanMultiDrawClickListener
    implements View.OnClickListener {

  final RouteDrawPlanActivity_ activity;

  DrawPlanMultiDrawClickListener(RouteDrawPlanActivity_ activity) {
    this.activity = activity;
  }

  /**
   * Fills ajc$tjp_0 with the descriptor of onClick(View) that every join point from this listener
   * shares. The static initializer calls it before any click can happen.
   */
  private static void ajc$preClinit() {
    Factory factory = new Factory("RouteDrawPlanActivity_.java", DrawPlanMultiDrawClickListener.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.route.activity.DrawPlanMultiDrawClickListener", "android.view.View", "view", "", "void"), 92);
  }

  /**
   * This is the click's real work, reached only through the closure. The join point argument is
   * passed in but not read here.
   */
  static final void onClick_aroundBody0(DrawPlanMultiDrawClickListener listener, View view, JoinPoint joinPoint) {
    listener.activity.doClick(view);
  }

  private static JoinPoint.StaticPart ajc$tjp_0;
  static {
    ajc$preClinit();
  }

  // The click is routed through the GsAspectX hook, which proceeds to doClick.
  @Override
  public void onClick(final View view) {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
    GsAspectX aspectX = GsAspectX.aspectOf();
    // The slot order must match what DrawPlanMultiDrawClickClosure.run casts: listener,
    // then view, then join point.
    Object[] state = new Object[3];
    state[0] = this;
    state[1] = view;
    state[2] = joinPoint;
    aspectX.onClickHook(new DrawPlanMultiDrawClickClosure(state).linkClosureAndJoinPoint(69648));
  }
}
