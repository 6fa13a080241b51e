/*
 * Holds a confirm click's listener, view and join point and, when run, picks the handler by the
 * listener's mode: handleClick when routeDialog is set, otherwise performSureClick for
 * AddUserDialog.
 */
package com.gs.gscontroler.view.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SureClickClosure extends AroundClosure {
    public SureClickClosure(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        if (((SureClickListener) state[0]).routeDialog != null) {
            SureClickListener.handleClick((SureClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
        }
        SureClickListener.performSureClick((SureClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
