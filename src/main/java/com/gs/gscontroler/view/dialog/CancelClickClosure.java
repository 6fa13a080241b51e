/*
 * Holds a cancel click's listener, view and join point and, when run, picks the handler by the
 * listener's mode: handleClick when routeDialog is set, otherwise performCancelClick for
 * AddUserDialog.
 */
package com.gs.gscontroler.view.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CancelClickClosure extends AroundClosure {
    public CancelClickClosure(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        if (((CancelClickListener) state[0]).routeDialog != null) {
            CancelClickListener.handleClick((CancelClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
        }
        CancelClickListener.performCancelClick((CancelClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
