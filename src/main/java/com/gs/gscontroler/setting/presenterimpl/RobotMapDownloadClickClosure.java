/*
 * Closure handed to GsAspectX's click hook: when run, it reads the listener, view and join point
 * from its state, calls RobotMapDownloadClickListener's download body and returns null.
 */
package com.gs.gscontroler.setting.presenterimpl;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RobotMapDownloadClickClosure extends AroundClosure{
    public RobotMapDownloadClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RobotMapDownloadClickListener.onClick_aroundBody0((RobotMapDownloadClickListener) state[0],(View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
