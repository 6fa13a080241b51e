/*
 * Turns a click on the left label of ControlPlusView into an OnSureClick callback that carries the
 * string "true" or "false" for the label's selected state. The click is routed through an AspectJ
 * around closure: onClick builds a join point, wraps [this, v, joinPoint] in
 * LeftLabelClickListenerAjcClosure1 and passes it to onClickHook of GsAspectX. The callback runs
 * only when that closure's run calls onClick_aroundBody0.
 */
package com.gs.gscontroler.view;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;
import com.gs.gscontroler.commonInter.OnSureClick;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LeftLabelClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        // Builds the static join point part once, when the class loads, before any onClick uses
        // it.
        ajc$preClinit();
    }

    final OnSureClick click;
    final ControlPlusView controlPlusView;

    LeftLabelClickListener(ControlPlusView controlPlusView, OnSureClick click) {
        this.controlPlusView = controlPlusView;
        this.click = click;
    }

    private static /* synthetic */ void ajc$preClinit() {
        Factory factory = new Factory("ControlPlusView.java", LeftLabelClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.gs.gscontroler.view.LeftLabelClickListener",
                        "android.view.View",
                        "v",
                        "",
                        "void"),
                        101);
    }

    // 原来onClick方法的语句，供连接点闭包调用
    final static void onClick_aroundBody0(LeftLabelClickListener listener, View v, JoinPoint joinPoint) {
        listener.click.sureClick(String.valueOf(listener.controlPlusView.tv_control_layout_left.isSelected()));
    }


    // 这里的onClick交给切面的环绕通知处理
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        GsAspectX aspectJx = GsAspectX.aspectOf();
        // The order must stay [this, v, joinPoint], because LeftLabelClickListenerAjcClosure1.run
        // reads these slots by index.
        Object[] state = new Object[]{this, v, joinPoint};
        // 在onClickHook上传递一个代表一环绕通知或连接点封装的类实例，这里是LeftLabelClickListenerAjcClosure1类实例
        aspectJx.onClickHook(new LeftLabelClickListenerAjcClosure1(state).linkClosureAndJoinPoint(69648));
    }
}
