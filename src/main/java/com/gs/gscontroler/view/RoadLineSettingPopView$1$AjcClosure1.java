package com.gs.gscontroler.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Carries the click arguments in the order this, v, joinPoint; run casts them back in that order.
 */
public class RoadLineSettingPopView$1$AjcClosure1 extends AroundClosure {
    public RoadLineSettingPopView$1$AjcClosure1(Object[] args) { super(args); }

    public Object run(Object[] args) {
        Object[] state = this.state;
        RoadLineSettingPopView$1.onClick_aroundBody0((RoadLineSettingPopView$1) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
