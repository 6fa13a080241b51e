/*
 * Closure handed to GsAspectX's click hook: when run, it reads the listener, view and join point
 * from its state, calls NativeMapDeleteClickListener's delete body and returns null.
 */
package com.gs.gscontroler.setting.presenterimpl;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NativeMapDeleteClickClosure extends AroundClosure{
    public NativeMapDeleteClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        NativeMapDeleteClickListener.onClick_aroundBody0((NativeMapDeleteClickListener) state[0],(View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
