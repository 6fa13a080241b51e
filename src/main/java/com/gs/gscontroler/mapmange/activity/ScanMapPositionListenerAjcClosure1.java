/*
 * Closure for ScanMapPositionListener.onClick; run calls onClick_aroundBody0 with the captured
 * listener, view and join point.
 */
package com.gs.gscontroler.mapmange.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ScanMapPositionListenerAjcClosure1 extends AroundClosure{
    public ScanMapPositionListenerAjcClosure1(Object[]args){
        super(args);
    }
    public Object run(Object[]args){
        Object[]state=this.state;
        // The run argument is unused; only the captured state, in its fixed order, is read.
        ScanMapPositionListener.onClick_aroundBody0((ScanMapPositionListener)state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
