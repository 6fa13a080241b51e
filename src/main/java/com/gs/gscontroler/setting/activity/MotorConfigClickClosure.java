/*
 * AspectJ around-closure that resumes a motor-config click: run ignores its argument and passes
 * the listener, view and join point held in state to onClickBody.
 */
package com.gs.gscontroler.setting.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MotorConfigClickClosure extends AroundClosure {

    public MotorConfigClickClosure(Object args[]) {
        super(args);
    }

    public Object run(Object args[]) {
        MotorConfigClickListener.onClickBody((MotorConfigClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
