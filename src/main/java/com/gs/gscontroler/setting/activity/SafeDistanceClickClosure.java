/*
 * AspectJ around-closure that resumes a safe-distance click: run ignores its argument and passes
 * the listener, view and join point kept in state to onClickBody.
 */
package com.gs.gscontroler.setting.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SafeDistanceClickClosure extends AroundClosure {

    public SafeDistanceClickClosure(Object args[]) {
        super(args);
    }

    public Object run(Object args[]) {
        SafeDistanceClickListener.onClickBody((SafeDistanceClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
