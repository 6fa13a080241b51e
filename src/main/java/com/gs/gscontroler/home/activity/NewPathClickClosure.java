/*
 * Holds the listener, clicked view and join point captured by NewPathClickListener.onClick, so the
 * aspect can resume that click later.
 */
package com.gs.gscontroler.home.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewPathClickClosure
  extends AroundClosure
{

  public NewPathClickClosure(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    // The args parameter is ignored. Only the stored state is used, in slots listener, view, join
    // point.
    Object[] state = this.state;
    NewPathClickListener.onClick_aroundBody0(((NewPathClickListener) state[0]), ((View) state[1]), ((JoinPoint) state[2]));
    return null;
  }

}
