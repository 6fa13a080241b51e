/*
 * Carries one close click's state and, when run, passes it to the close listener's dismiss body.
 */
package com.gs.gscontroler.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HelpCloseClickListenerAjcClosure1 extends AroundClosure {
   public HelpCloseClickListenerAjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // Reads the array captured at construction and ignores args; the slots must stay in the
      // order listener, view, join point.
      HelpCloseClickListener.onClick_aroundBody0((HelpCloseClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
