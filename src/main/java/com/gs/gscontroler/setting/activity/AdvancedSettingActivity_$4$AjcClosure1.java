package com.gs.gscontroler.setting.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AdvancedSettingActivity_$4$AjcClosure1 extends AroundClosure {

    public AdvancedSettingActivity_$4$AjcClosure1(Object args[]) {
        super(args);
    }

    /**
     * Unpacks state as listener, view and join point, in the order onClick packed them.
     */
    public Object run(Object args[]) {
        AdvancedSettingActivity_$4.onClickBody((AdvancedSettingActivity_$4) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
