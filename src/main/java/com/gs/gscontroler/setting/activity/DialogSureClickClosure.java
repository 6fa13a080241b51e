/*
 * Closure that, when the aspect's click hook runs it, calls DialogSureClickListener.onClickBody
 * with its captured listener, view and join point, ignoring the run arguments.
 */
package com.gs.gscontroler.setting.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DialogSureClickClosure
extends AroundClosure
{
  public DialogSureClickClosure(Object[] state)
  {
    super(state);
  }
  
  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    DialogSureClickListener.onClickBody((DialogSureClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
