/*
 * Lets the click aspect run the move-selected-down body later, using the listener, view and join
 * point captured at click time.
 */
package com.gs.gscontroler.taskexecute.presenterimpl;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MoveSelectedDownClickClosure
  extends AroundClosure
{
  public MoveSelectedDownClickClosure(Object[] args)
  {
    super(args);
  }
  
  @Override
  public Object run(Object[] args)
  {
    // The args parameter is unused, and the state order follows the packing in onClick.
    Object[] state = this.state;
    MoveSelectedDownClickListener.onClick_aroundBody0((MoveSelectedDownClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
