/*
 * Closure carrying the {view, tapped view, join point} array from onClick; run unpacks the slots
 * in order, calls onClick_aroundBody0 and returns null.
 */
package com.gs.gscontroler.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TrimRockerViewAjcClosure1 extends AroundClosure {
  public TrimRockerViewAjcClosure1(Object[] args) { super(args); }
  @Override public Object run(Object[] args) {
    Object[] state = this.state;
    TrimRockerView.onClick_aroundBody0((TrimRockerView) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
