/*
 * Carries the progress cancel-click arguments for the aspect. state holds the listener, the view
 * and the join point, in the order MaterialProgressDialogCancelClick packs them.
 */
package com.gs.gscontroler.view.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MaterialProgressDialogCancelClickClosure extends AroundClosure {
  public MaterialProgressDialogCancelClickClosure(Object[] args) {
    super(args);
  }

  // Called by the aspect to run the actual click handler
  @Override
  public Object run(Object[] args) {
    // Reads the arguments stored at construction; the args passed to run are ignored.
    Object[] state = this.state;
    MaterialProgressDialogCancelClick.onClick_aroundBody0((MaterialProgressDialogCancelClick)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
