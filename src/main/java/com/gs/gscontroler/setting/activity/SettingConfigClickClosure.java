/*
 * AspectJ around-closure for a settings-config click; run ignores its parameter and hands the
 * listener, view and join point stored in state to onClickBody.
 */
package com.gs.gscontroler.setting.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SettingConfigClickClosure extends AroundClosure {

    public SettingConfigClickClosure(Object args[]) {
        super(args);
    }

    public Object run(Object args[]) {
        SettingConfigClickListener.onClickBody((SettingConfigClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
