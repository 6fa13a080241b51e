/*
 * Replays one click captured by SafeDistanceCancelClickListener: run ignores its own argument,
 * casts the stored state (listener, view, join point, in that order) and passes it to onClickBody,
 * returning null.
 */
package com.gs.gscontroler.setting.activity;

@SuppressWarnings("all")
public class SafeDistanceCancelClickClosure extends org.aspectj.runtime.internal.AroundClosure {
    public SafeDistanceCancelClickClosure(Object[] args) {
        super(args);
    }

    public java.lang.Object run(java.lang.Object[] args) {
        java.lang.Object[] state = this.state;
        SafeDistanceCancelClickListener.onClickBody((com.gs.gscontroler.setting.activity.SafeDistanceCancelClickListener) state[0], (android.view.View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
