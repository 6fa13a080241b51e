package com.gs.gscontroler.home.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ closure that lets the click aspect run the original click body. state holds the
 * listener, the view and the join point, in that order.
 */
public class TaskTypeSelectActivity_$1$AjcClosure1 extends AroundClosure { 

         public TaskTypeSelectActivity_$1$AjcClosure1(Object[] args) {
            super(args);
         }
       
         @Override
         public Object run(Object[] args) {
            Object[] state = (Object[]) this.state;
            TaskTypeSelectActivity_$1.onClick_aroundBody0((TaskTypeSelectActivity_$1) state[0], (View) state[1], (JoinPoint) state[2]);
         return null;
         }
       
}
