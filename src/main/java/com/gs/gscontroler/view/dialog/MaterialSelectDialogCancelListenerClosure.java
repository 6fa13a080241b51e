/*
 * Closure that the click hook runs to carry out a cancel click on the select dialog. run ignores
 * its arguments, unpacks the listener, view and join point from the state array built in onClick,
 * and calls onClickBody.
 */
package com.gs.gscontroler.view.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MaterialSelectDialogCancelListenerClosure extends AroundClosure {

    public MaterialSelectDialogCancelListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MaterialSelectDialogCancelListener.onClickBody((MaterialSelectDialogCancelListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
