/*
 * Around-advice closure that, when the click aspect proceeds, runs the 3D camera-calibration
 * listener's real click body.
 */
package com.gs.gscontroler.setting.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ThreeDCameraCalibrateClickClosure extends AroundClosure {

    public ThreeDCameraCalibrateClickClosure(Object[] args) {
        super(args);
    }

    public java.lang.Object run(Object[] args) {
        // The state slots are listener, view and join point, in the order the listener's onClick
        // builds them.
        ThreeDCameraCalibrateClickListener.onClick_aroundBody0((ThreeDCameraCalibrateClickListener) state[0], (android.view.View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
