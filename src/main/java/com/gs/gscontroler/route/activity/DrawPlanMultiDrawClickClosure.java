/*
 * Holds the listener, view and join point of one drive card click so the GsAspectX hook can resume
 * it. run unpacks the three slots and calls the listener's static click body.
 */
package com.gs.gscontroler.route.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DrawPlanMultiDrawClickClosure extends AroundClosure {
  public DrawPlanMultiDrawClickClosure(Object[] args) {
    super(args);
  }
  public Object run(Object[] args) {
    Object[] state = this.state;
    DrawPlanMultiDrawClickListener.onClick_aroundBody0((DrawPlanMultiDrawClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
