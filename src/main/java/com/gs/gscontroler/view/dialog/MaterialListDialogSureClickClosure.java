/*
 * Carries the list confirm-click arguments for the aspect. state holds the listener, the view and
 * the join point, in that order.
 */
package com.gs.gscontroler.view.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MaterialListDialogSureClickClosure extends AroundClosure {
  public MaterialListDialogSureClickClosure(Object[] args) {
    super(args);
  }

  // Called by the aspect to run the actual click handler
  @Override
  public Object run(Object[] args) {
    // Uses the stored state; the args passed to run are ignored.
    Object[] state = this.state;
    MaterialListDialogSureClick.onClick_aroundBody0((MaterialListDialogSureClick)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
