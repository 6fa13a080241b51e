package com.gs.gscontroler.setting.presenterimpl;

import android.widget.CompoundButton;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Carries the argument array of one CheckedChangeListener callback so the advice can run the
 * handler body later. Run ignores its own parameter and unboxes the stored flag with
 * Conversions.booleanValue.
 */
public class CheckedChangeListenerAjcClosure1 extends AroundClosure {
    public CheckedChangeListenerAjcClosure1(Object[] args) { super(args); }

    public Object run(Object[] args) {
        Object[] state = this.state;
        CheckedChangeListener.onCheckedChanged_aroundBody0((CheckedChangeListener) state[0],(CompoundButton) state[1],Conversions.booleanValue(state[2]) , (JoinPoint) state[3]);
        return null;
        }
}
