/*
 * Holds one MultiDrawAutoAddNewPathClickListener click for the GsAspectX aspect; run replays it
 * into that class's onClickBody.
 */
package com.gs.gscontroler.route.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MultiDrawAutoAddNewPathClickClosure extends AroundClosure {

    public MultiDrawAutoAddNewPathClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Reads the array given to the constructor and ignores args; any other element order fails
        // these casts.
        Object[] state = this.state;
        MultiDrawAutoAddNewPathClickListener.onClickBody((MultiDrawAutoAddNewPathClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
