package com.gs.gscontroler.setting.presenterimpl;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Holds one MoreClickListener click's arguments in the slot order set by onClick. When the advice
 * runs it, it calls onClick_aroundBody0 and returns null.
 */
public class MoreClickListenerAjcClosure1 extends AroundClosure {
    public MoreClickListenerAjcClosure1(Object[] args) { super(args); }

    public Object run(Object[] args) {
        Object[] state = this.state;
        MoreClickListener.onClick_aroundBody0((MoreClickListener) state[0],(View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
