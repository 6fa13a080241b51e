/*
 * Closure that the click hook runs to carry out a confirm click on the select dialog. run ignores
 * its arguments and forwards the three values stored by onClick to onClickBody.
 */
package com.gs.gscontroler.view.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MaterialSelectDialogSureListenerClosure extends AroundClosure {

    public MaterialSelectDialogSureListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MaterialSelectDialogSureListener.onClickBody((MaterialSelectDialogSureListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
