package com.gs.gscontroler.mapmange.activity;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around-closure. run unpacks the stored listener, button, checked flag and join point,
 * then calls the listener's body.
 */
public class ScanMapReflectivityCheckedListenerAjcClosure1 extends AroundClosure {
  public ScanMapReflectivityCheckedListenerAjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    ScanMapReflectivityCheckedListener.onCheckedChanged_aroundBody0((com.gs.gscontroler.mapmange.activity.ScanMapReflectivityCheckedListener)state[0], (android.widget.CompoundButton)state[1], org.aspectj.runtime.internal.Conversions.booleanValue(state[2]), (org.aspectj.lang.JoinPoint)state[3]);
    return null;
  }
}
