/*
 * Holds the listener, view and join point captured at a click, and run passes them in that order
 * to ChangeMapClickListener.onClick_aroundBody0 when the AspectJ around advice proceeds.
 */
package com.gs.gscontroler.home.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChangeMapClickClosure extends AroundClosure {
  public ChangeMapClickClosure(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    ChangeMapClickListener.onClick_aroundBody0((ChangeMapClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
