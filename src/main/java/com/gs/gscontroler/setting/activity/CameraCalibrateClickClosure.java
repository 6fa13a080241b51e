/*
 * Around-advice closure that, when the click aspect proceeds, runs the camera-calibration
 * listener's real click body with the saved arguments.
 */
package com.gs.gscontroler.setting.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CameraCalibrateClickClosure extends AroundClosure {

    public CameraCalibrateClickClosure(Object[] args) {
        super(args);
    }

    public java.lang.Object run(Object[] args) {
        // state holds the listener, view and join point in that order, matching the array built in
        // the listener's onClick.
        CameraCalibrateClickListener.onClick_aroundBody0((CameraCalibrateClickListener) state[0], (android.view.View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
