/*
 * A closure that carries a create click on to the activity. run ignores its argument and unpacks
 * the listener, view and join point from state, in the order PointEditCreateListener packed them.
 */
package com.gs.gscontroler.mapmange.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PointEditCreateListenerAjcClosure1 extends AroundClosure
{

    public PointEditCreateListenerAjcClosure1(Object args[])
    {
        super(args);
    }

    public Object run(Object args[])
    {
        Object state[] = this.state;
        PointEditCreateListener.onClickAroundBody((PointEditCreateListener)state[0], (View)state[1], (JoinPoint)state[2]);
        // Returns null because the wrapped onClick returns nothing.
        return null;
    }
}
