/*
 * Lets around-advice resume a captured wash-task click: run ignores its argument and replays the
 * state array given to the constructor.
 */
package com.gs.gscontroler.home.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TaskWashClickClosure extends AroundClosure { 

         public TaskWashClickClosure(Object[] args) {
            super(args);
         }
       
         @Override
         public Object run(Object[] args) {
            Object[] state = this.state;
            // The state order has to match what TaskWashClickListener.onClick packs: listener,
            // view, join point.
            TaskWashClickListener.onClick_aroundBody0((TaskWashClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
         return null;
         }
       
}
