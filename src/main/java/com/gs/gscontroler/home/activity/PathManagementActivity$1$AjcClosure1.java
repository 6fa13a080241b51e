package com.gs.gscontroler.home.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Holds the listener, view and join point so the aspect can run the original click body through
 * run.
 */
public class PathManagementActivity$1$AjcClosure1 extends AroundClosure {
  public PathManagementActivity$1$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    PathManagementActivity$1.onClick_aroundBody0((PathManagementActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
