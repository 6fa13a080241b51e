package com.gs.gscontroler.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SuspensionWindowView$3$AjcClosure1 extends AroundClosure {
  public SuspensionWindowView$3$AjcClosure1(Object[] args) { super(args); }
  @Override public Object run(Object[] args) {
    Object[] state = this.state;
    // Unpacks state in the order {listener, view, join point} that onClick packed, then runs the
    // cancel button body.
    SuspensionWindowView$3.onClick_aroundBody0((SuspensionWindowView$3) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
