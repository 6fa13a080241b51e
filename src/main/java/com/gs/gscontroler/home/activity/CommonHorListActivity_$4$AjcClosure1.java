package com.gs.gscontroler.home.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CommonHorListActivity_$4$AjcClosure1 extends AroundClosure {
    public CommonHorListActivity_$4$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Unpacks state in the order onClick builds it: listener, view, join point.
        Object[] closureState = this.state;
        CommonHorListActivity_$4.onClick_aroundBody0((CommonHorListActivity_$4) closureState[0], (View) closureState[1], (JoinPoint) closureState[2]);
        return null;
    }
}
