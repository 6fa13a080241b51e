/*
 * Carries one layer click's state and, when run, passes it to the layer listener's dismiss body.
 */
package com.gs.gscontroler.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HelpLayerClickListenerAjcClosure1 extends AroundClosure {
   public HelpLayerClickListenerAjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // Reads the array captured at construction and ignores args; the slots must stay in the
      // order listener, view, join point.
      HelpLayerClickListener.onClick_aroundBody0((HelpLayerClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
