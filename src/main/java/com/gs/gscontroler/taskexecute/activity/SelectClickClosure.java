/*
 * Closure whose state array holds the listener, view and join point in that order. run ignores its
 * argument, passes those three to SelectClickListener.onClickAroundBody and returns null.
 */
package com.gs.gscontroler.taskexecute.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectClickClosure
  extends AroundClosure
{
  public SelectClickClosure(Object[] args)
  {
    super(args);
  }
  
  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    SelectClickListener.onClickAroundBody((SelectClickListener)state[0], (View)state[1], (JoinPoint)state[2]);return null;
  }
}
