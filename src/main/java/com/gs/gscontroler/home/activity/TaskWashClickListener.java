/*
 * Routes each click on the wash-task view through the GsAspectX onClickHook advice instead of
 * acting directly. onClick builds a join point from the static part prepared at class load, wraps
 * the listener, view and join point in a TaskWashClickClosure, and hands it to the hook, so
 * selectTaskWash runs only when the advice invokes that closure.
 */
package com.gs.gscontroler.home.activity;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TaskWashClickListener
        implements View.OnClickListener
{


    static {
        // Sets clickPoint before any instance can exist, so onClick can rely on it.
        initClickPoint();
    }

    private static void initClickPoint() {
        Factory factory = new Factory("TaskTypeSelectActivity_.java", TaskWashClickListener.class);
        clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.home.activity.TaskWashClickListener", "android.view.View", "view", "", "void"), 89);    
    }
    
    final TaskTypeSelectActivity_ activity;
    private static JoinPoint.StaticPart clickPoint;

    @Override
    public void onClick(View view) {
    	
    	JoinPoint codegenPoint = Factory.makeJP(clickPoint, this, this, view);
    	GsAspectX.aspectOf().onClickHook(new TaskWashClickClosure(new Object[]{ this, view, codegenPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void onClick_aroundBody0(TaskWashClickListener listener, View view, JoinPoint point) {
       listener.activity.selectTaskWash();
    }

    TaskWashClickListener(TaskTypeSelectActivity_ activity) {
        this.activity = activity;
    }
}
