/*
 * Extends the AspectJ AroundClosure to carry one route-path checkbox call's arguments. When run,
 * it passes them to RoutePathCheckedChangeListener.onCheckedChanged_aroundBody0.
 */
package com.gs.gscontroler.taskexecute.presenterimpl;

import android.widget.CompoundButton;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RoutePathCheckedChangeClosure extends AroundClosure {
    public RoutePathCheckedChangeClosure(Object[] args) {
        super(args);
    }

    public  Object run(Object[] args) {
        Object[] state = this.state;
        // state holds the listener, the button, the boxed isChecked and the join point, in the
        // order the listener packs them. The boolean is unboxed again here.
        RoutePathCheckedChangeListener.onCheckedChanged_aroundBody0((RoutePathCheckedChangeListener) state[0], (CompoundButton) state[1],Conversions.booleanValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
