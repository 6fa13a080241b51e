/*
 * Replays one click captured by OuterWidthClickListener: run ignores its own argument, casts the
 * stored state (listener, view, join point, in that order) and passes it to onClickBody, returning
 * null.
 */
package com.gs.gscontroler.setting.activity;

@SuppressWarnings("all")
public class OuterWidthClickClosure extends org.aspectj.runtime.internal.AroundClosure {
    public OuterWidthClickClosure(Object[] args) {
        super(args);
    }

    public java.lang.Object run(java.lang.Object[] args) {
        java.lang.Object[] state = this.state;
        OuterWidthClickListener.onClickBody((com.gs.gscontroler.setting.activity.OuterWidthClickListener) state[0], (android.view.View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
