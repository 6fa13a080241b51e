/*
 * Closure that the click hook runs to carry out a cancel click on the reset dialog. run ignores
 * its arguments and passes the three stored values to onClickBody.
 */
package com.gs.gscontroler.view.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ResetPwdDialogCancelListenerClosure extends AroundClosure {

    public ResetPwdDialogCancelListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ResetPwdDialogCancelListener.onClickBody((ResetPwdDialogCancelListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
