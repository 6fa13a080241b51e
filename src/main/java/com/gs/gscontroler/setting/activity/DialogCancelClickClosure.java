/*
 * Closure that, when the aspect's click hook runs it, calls DialogCancelClickListener.onClickBody
 * with its captured listener, view and join point, ignoring the run arguments.
 */
package com.gs.gscontroler.setting.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DialogCancelClickClosure
extends AroundClosure
{
  public DialogCancelClickClosure(Object[] state)
  {
    super(state);
  }
  
  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    DialogCancelClickListener.onClickBody((DialogCancelClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
