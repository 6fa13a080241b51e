/*
 * Handles a confirm click through an aspect. onClick packs itself, the view and a join point into
 * a ConfirmClickClosure and passes it to GsAspectX, which decides whether onClickAround runs. That
 * method reads selectType, selectPosition and mPointName from the presenter.
 */
package com.gs.gscontroler.taskexecute.presenterimpl;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ConfirmClickListener implements View.OnClickListener {

    final CombinePathCreatePresenterImpl outer;

    ConfirmClickListener(CombinePathCreatePresenterImpl outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        // The array order must match the indexes that ConfirmClickClosure.run reads: listener at
        // 0, view at 1, join point at 2.
        GsAspectX.aspectOf().onClickHook(new ConfirmClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    // 关闭弹窗后按选择类型添加点或绘图路径
    static final void onClickAround(ConfirmClickListener outer, View v, JoinPoint joinPoint) {
        if (outer.outer.materialListDialog != null) {
            outer.outer.materialListDialog.dismiss();
        }
        // selectType 0 adds a named point; any other value adds a route graph.
        if (outer.outer.selectType == 0) {
            outer.outer.addPoint(outer.outer.mPointName, outer.outer.selectPosition);
        } else {
            outer.outer.addRouteGraph(outer.outer.selectPosition);
        }
    }

    static {
        initJoinPoints();
    }

    private static JoinPoint.StaticPart onClickJoinPoint;

    /**
     * Runs once from the static block, so onClickJoinPoint is set before any onClick builds a join
     * point from it.
     */
    private static void initJoinPoints() {
        Factory joinFactory = new Factory("CombinePathCreatePresenterImpl.java", ConfirmClickListener.class);
        onClickJoinPoint = joinFactory.makeSJP("method-execution",
                joinFactory.makeMethodSig("1", "onClick", "com.gs.gscontroler.taskexecute.presenterimpl.ConfirmClickListener", "android.view.View", "v", "", "void"), 812);
    }
}
