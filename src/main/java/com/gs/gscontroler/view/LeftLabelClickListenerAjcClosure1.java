package com.gs.gscontroler.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 环绕通知的内部类，注意要继承AroundClosure，并对其run方法进行重写
 * encapsulate the context of the invocation with the runtime process
 */
public class LeftLabelClickListenerAjcClosure1 extends AroundClosure {
    public LeftLabelClickListenerAjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state holds [listener, clicked view, join point], in the order onClick built it. The
        // indices below must match that order.
        Object[] state = this.state; // 获取连接点原有的参数
        LeftLabelClickListener.onClick_aroundBody0((LeftLabelClickListener) state[0]/*this实例，对应@this*/, (android.view.View)state[1]/*v参数*/, (JoinPoint) state[2]/*连接点参数joinPoint*/);
        return null;
    }
}
