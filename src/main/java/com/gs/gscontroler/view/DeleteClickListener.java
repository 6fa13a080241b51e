/*
 * Click handler for the delete icon on one ListPopWindow row. A click is not handled directly: it
 * becomes an AspectJ join point and a closure, and both go to GsAspectX.onClickHook. Running that
 * closure removes the row's bean from the window's list and refreshes the window's adapter.
 */
package com.gs.gscontroler.view;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;
import com.gs.gscontroler.bean.CommBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DeleteClickListener<T> implements View.OnClickListener {
    /**
     * Both fields are set once per row bind, so each listener deletes exactly the bean it was
     * built with.
     */
    final ListPopWindow<T> window;
    final CommBean<T> bean;
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ListPopWindow.java", DeleteClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.view.DeleteClickListener", "android.view.View",
                "v", "", "void"), 63);
    }

    DeleteClickListener(ListPopWindow<T> window, CommBean<T> bean) {
        this.window = window;
        this.bean = bean;
    }

    /**
     * Removes by equality from the window's package-visible datas list, so only the first equal
     * bean is removed. The whole list is then redrawn.
     */
    static final void onClickBody(DeleteClickListener deleteClickListener,
                                  View view, JoinPoint joinPoint) {
        deleteClickListener.window.datas.remove(deleteClickListener.bean);
        deleteClickListener.window.mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The static part is built once in the static initializer. onClickBody runs only when the
        // closure is run.
        JoinPoint linkClosureAndJoinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        GsAspectX aspectX = GsAspectX.aspectOf();
        Object[] objArr = new Object[]{this, v, linkClosureAndJoinPoint};
        aspectX.onClickHook(new DeleteClickListenerAjcClosure1(objArr).linkClosureAndJoinPoint(69648));
    }
}
