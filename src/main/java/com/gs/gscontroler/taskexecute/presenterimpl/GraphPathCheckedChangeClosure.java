/*
 * Extends the AspectJ AroundClosure to carry one graph-path checkbox call's arguments. When run,
 * it passes them to GraphPathCheckedChangeListener.onCheckedChanged_aroundBody0.
 */
package com.gs.gscontroler.taskexecute.presenterimpl;

import android.widget.CompoundButton;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GraphPathCheckedChangeClosure extends AroundClosure {
    public GraphPathCheckedChangeClosure(Object[] args) {
        super(args);
    }

    public  Object run(Object[] args) {
        Object[] state = this.state;
        // state holds the listener, the button, the boxed isChecked and the join point, in the
        // order the listener packs them. The boolean is unboxed again here.
        GraphPathCheckedChangeListener.onCheckedChanged_aroundBody0((GraphPathCheckedChangeListener) state[0], (CompoundButton) state[1],Conversions.booleanValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
