/*
 * Around-advice closure that, when the checked-change aspect proceeds, runs the detail switch
 * listener's real body with the saved arguments.
 */
package com.gs.gscontroler.setting.activity;

import android.widget.CompoundButton;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ShowDetailCheckedClosure extends AroundClosure {

    public ShowDetailCheckedClosure(Object[] args) {
        super(args);
    }

    public java.lang.Object run(Object[] args) {
        // The boolean was stored boxed, so Conversions.booleanValue unboxes state[2]; the indexes
        // match the array built in onCheckedChanged.
        ShowDetailCheckedListener.onCheckedChanged_aroundBody0((ShowDetailCheckedListener) state[0], (android.widget.CompoundButton) state[1], (Conversions.booleanValue(state[2])), (JoinPoint) state[3]);
        return null;
    }
}
