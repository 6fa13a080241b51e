/*
 * Carries a click's listener, view and join point in state slots 0, 1 and 2; run ignores its own
 * argument and passes these to onClick_aroundBody0.
 */
package com.gs.gscontroler.setting.presenterimpl;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MotorSettingClickListenerAjcClosure1 extends AroundClosure {
    public MotorSettingClickListenerAjcClosure1(Object[] args) {
        super(args);
    }

    @Override public Object run(Object[] args) {
        Object[] state = this.state;
        MotorSettingClickListener.onClick_aroundBody0((MotorSettingClickListener) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
