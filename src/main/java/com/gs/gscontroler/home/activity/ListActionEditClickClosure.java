/*
 * Wraps the saved listener, view and join point so that, when the click aspect proceeds, run calls
 * the listener's click body with them.
 */
package com.gs.gscontroler.home.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ListActionEditClickClosure extends AroundClosure {
    public ListActionEditClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Unpacks state in the order onClick builds it: listener, view, join point.
        Object[] closureState = this.state;
        ListActionEditClickListener.onClick_aroundBody0((ListActionEditClickListener) closureState[0], (View) closureState[1], (JoinPoint) closureState[2]);
        // The click body returns nothing, so run always returns null.
        return null;
    }
}
