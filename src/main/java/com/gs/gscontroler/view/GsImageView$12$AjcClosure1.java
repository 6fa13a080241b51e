/*
 * Holds the state captured by the GsImageView$12 click listener so AspectJ advice can run that
 * listener's real click body.
 */
package com.gs.gscontroler.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GsImageView$12$AjcClosure1 extends AroundClosure {
  public GsImageView$12$AjcClosure1(Object[] args) { super(args); }
  public Object run(Object[] args) {
    Object[] state = (Object[]) this.state;
    // Array slots follow the order built in onClick: listener, clicked view, join point.
    GsImageView$12.onClickBody ((GsImageView$12)state[0], (android.view.View) state[1], (JoinPoint)state[2]);
    return null;
  }
}
