/*
 * Holds one MultiDrawAutoSaveLineClickListener click for the GsAspectX aspect; run replays it into
 * that class's onClickBody.
 */
package com.gs.gscontroler.route.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MultiDrawAutoSaveLineClickClosure extends AroundClosure {

    public MultiDrawAutoSaveLineClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Reads the constructor's array, not args; a different element order fails these casts.
        Object[] state = this.state;
        MultiDrawAutoSaveLineClickListener.onClickBody((MultiDrawAutoSaveLineClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
