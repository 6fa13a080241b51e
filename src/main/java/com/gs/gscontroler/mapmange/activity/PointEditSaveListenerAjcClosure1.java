/*
 * A closure that carries a save click on to the activity. run ignores its argument and unpacks the
 * listener, view and join point from state, in the order PointEditSaveListener packed them.
 */
package com.gs.gscontroler.mapmange.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PointEditSaveListenerAjcClosure1 extends AroundClosure
{

    public PointEditSaveListenerAjcClosure1(Object args[])
    {
        super(args);
    }

    public Object run(Object args[])
    {
        Object state[] = this.state;
        PointEditSaveListener.onClickAroundBody((PointEditSaveListener)state[0], (View)state[1], (JoinPoint)state[2]);
        // Returns null because the wrapped onClick returns nothing.
        return null;
    }
}
