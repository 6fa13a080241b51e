/*
 * Closure carrying the {listener, view, join point} array built in onClick; run unpacks those
 * three slots in that order, calls onClick_aroundBody0 and always returns null.
 */
package com.gs.gscontroler.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SpinnerArrowClickListenerAjcClosure1 extends AroundClosure {
  public SpinnerArrowClickListenerAjcClosure1(Object[] args) { super(args); }
  @Override public Object run(Object[] args) {
    Object[] state = this.state;
    SpinnerArrowClickListener.onClick_aroundBody0((SpinnerArrowClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
