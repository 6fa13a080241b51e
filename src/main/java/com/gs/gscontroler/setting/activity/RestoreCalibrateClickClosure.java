/*
 * AroundClosure whose run unpacks the listener, view and join point that
 * RestoreCalibrateClickListener.onClick stored, then runs the actual click body through
 * onClick_aroundBody0.
 */
package com.gs.gscontroler.setting.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RestoreCalibrateClickClosure
  extends AroundClosure
{
  public RestoreCalibrateClickClosure(Object[] data) {
    super(data);
  }
  @Override
  public Object run(Object[] args) {
    // Indexes must match the args array filled in onClick.
    Object[] state = this.state;
    RestoreCalibrateClickListener.onClick_aroundBody0(((RestoreCalibrateClickListener)state[0]), (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
