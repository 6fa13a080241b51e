/*
 * Lets around-advice resume a captured oil-task click: run ignores its argument and replays the
 * state array given to the constructor.
 */
package com.gs.gscontroler.home.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TaskOilClickClosure extends AroundClosure { 

         public TaskOilClickClosure(Object[] args) {
            super(args);
         }
       
         @Override
         public Object run(Object[] args) {
            Object[] state = this.state;
            // The state order has to match what TaskOilClickListener.onClick packs: listener,
            // view, join point.
            TaskOilClickListener.onClick_aroundBody0((TaskOilClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
         return null;
         }
       
}
