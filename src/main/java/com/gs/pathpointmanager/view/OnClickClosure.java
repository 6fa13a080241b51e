/*
 * Carries the arguments of a TrimRockerView click as an AroundClosure; run unpacks them and
 * executes the click body.
 */
package com.gs.pathpointmanager.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
	//OnClickClosure的构造方法
    public OnClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // Holds the constructor's array in the order view, clicked View, join point; run ignores
        // its own args.
        Object[] state = (Object[]) this.state;
        //通过proceed点，进入被切面方法的内部执行逻辑
        TrimRockerView.onClickAroundBody((TrimRockerView)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
