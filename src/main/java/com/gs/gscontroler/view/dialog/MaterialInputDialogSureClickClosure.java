/*
 * Carries the confirm-click arguments so the aspect can resume the handler. state holds the
 * listener, the view and the join point, in the order MaterialInputDialogSureClick packs them.
 */
package com.gs.gscontroler.view.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MaterialInputDialogSureClickClosure extends AroundClosure {
  public MaterialInputDialogSureClickClosure(Object[] args) {
    super(args);
  }

  // Called by the aspect to run the actual click handler
  @Override
  public Object run(Object[] args) {
    // Reads the arguments stored at construction; the args passed to run are ignored.
    Object[] state = this.state;
    MaterialInputDialogSureClick.onClick_aroundBody0((MaterialInputDialogSureClick)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
