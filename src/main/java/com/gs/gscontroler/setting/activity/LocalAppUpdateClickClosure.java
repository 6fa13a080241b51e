/*
 * Lets the click aspect resume a captured local-update click by unpacking the stored listener,
 * view and join point.
 */
package com.gs.gscontroler.setting.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LocalAppUpdateClickClosure
    extends AroundClosure
{

    public LocalAppUpdateClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args passed to run are ignored; only the stored state is read, and the result is
        // always null.
        LocalAppUpdateClickListener.onClick_aroundBody0(((LocalAppUpdateClickListener) state[0]), ((View) state[1]), ((JoinPoint) state[2]));
        return null;
    }

}
