/*
 * An around-closure that resumes a click on the map-move view once the click hook proceeds.
 */
package com.gs.gscontroler.home.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MapMoveClickClosure extends AroundClosure {
    public MapMoveClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Reads the captured array by fixed index: listener first, then view, then join point.
        Object[] state = this.state;
        MapMoveClickListener.handleClick((MapMoveClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
