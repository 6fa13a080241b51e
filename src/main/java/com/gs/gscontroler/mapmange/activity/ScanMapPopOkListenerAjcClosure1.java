/*
 * When run, it takes the listener, view and join point from its state array, in the order
 * ScanMapPopOkListener.onClick packs them, and calls onClick_aroundBody0.
 */
package com.gs.gscontroler.mapmange.activity;

import org.aspectj.runtime.internal.AroundClosure;

public class ScanMapPopOkListenerAjcClosure1 extends AroundClosure {
  public ScanMapPopOkListenerAjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    ScanMapPopOkListener.onClick_aroundBody0((com.gs.gscontroler.mapmange.activity.ScanMapPopOkListener)state[0], (android.view.View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
    return null;
  }
}
