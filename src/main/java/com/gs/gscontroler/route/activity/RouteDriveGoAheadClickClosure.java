/*
 * Carries the go-ahead listener, its view and the join point as state, so onClickHook can run that
 * body.
 */
package com.gs.gscontroler.route.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RouteDriveGoAheadClickClosure
    extends AroundClosure
{


    public RouteDriveGoAheadClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The casts rely on the listener's array order for slots 0 to 2.
        RouteDriveGoAheadClickListener.onClick_aroundBody0(((RouteDriveGoAheadClickListener) this.state[0]), ((View) this.state[1]), ((JoinPoint) this.state[2]));
        return null;
    }

}
