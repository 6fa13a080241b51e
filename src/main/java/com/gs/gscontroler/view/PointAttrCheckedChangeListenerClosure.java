/*
 * Holds a checkbox toggle's listener, button, boxed checked state and join point so the check hook
 * can run onCheckedChangedBody through run.
 */
package com.gs.gscontroler.view;

import android.widget.CompoundButton;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class PointAttrCheckedChangeListenerClosure extends AroundClosure {
    public PointAttrCheckedChangeListenerClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // run ignores its parameter; state[2] is unboxed back to a boolean, and slot order must
        // match the array built in onCheckedChanged.
        CommonAddPointPop.PointAttrCheckedChangeListener.onCheckedChangedBody((CommonAddPointPop.PointAttrCheckedChangeListener) state[0], (CompoundButton) state[1], Conversions.booleanValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
