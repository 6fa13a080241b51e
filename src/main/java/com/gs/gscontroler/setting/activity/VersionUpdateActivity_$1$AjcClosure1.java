package com.gs.gscontroler.setting.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The closure handed to the click aspect. run() executes the original click body with the captured
 * arguments.
 */
public class VersionUpdateActivity_$1$AjcClosure1
    extends AroundClosure
{

    public VersionUpdateActivity_$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The indexes must match the array built in onClick: listener, view, join point.
        Object[] state = this.state;
        VersionUpdateActivity_$1.onClick_aroundBody0(((VersionUpdateActivity_$1) state[0]), ((View) state[1]), ((JoinPoint) state[2]));
        return null;
    }

}
