/*
 * Carries one captured click; when the around advice proceeds, run calls
 * MultiDrawConnectClickListener.onClickBody with the stored arguments.
 */
package com.gs.gscontroler.route.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MultiDrawConnectClickClosure extends AroundClosure {
    public MultiDrawConnectClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slots follow the listener's array order: listener, clicked view, join point.
        MultiDrawConnectClickListener.onClickBody((MultiDrawConnectClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
