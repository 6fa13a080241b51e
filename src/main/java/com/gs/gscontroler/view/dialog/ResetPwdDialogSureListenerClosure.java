/*
 * Closure that the click hook runs to carry out a confirm click on the reset dialog. run ignores
 * its arguments and forwards the stored values to onClickBody.
 */
package com.gs.gscontroler.view.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ResetPwdDialogSureListenerClosure extends AroundClosure {

    public ResetPwdDialogSureListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ResetPwdDialogSureListener.onClickBody((ResetPwdDialogSureListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
