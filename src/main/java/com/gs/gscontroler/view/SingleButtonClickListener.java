/*
 * Handles taps on the single button used by the normal and single-select modes. onClick wraps the
 * tap in a SingleButtonClickListenerAjcClosure1 passed to GsAspectX.onClickHook, and the closure
 * runs onClick_aroundBody0, which calls singleBtn on the window's listener only if one is set.
 */
package com.gs.gscontroler.view;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 单个按钮点击
 */
class SingleButtonClickListener implements View.OnClickListener {
    /**
     * Static description of the onClick join point, filled once when the class loads and shared by
     * every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final SuspensionWindowView windowView;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("SuspensionWindowView.java", SingleButtonClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.view.SingleButtonClickListener",
                        "android.view.View", "v", "", "void"), 89);
    }

    SingleButtonClickListener(SuspensionWindowView windowView) {
        this.windowView = windowView;
    }

    static final void onClick_aroundBody0(SingleButtonClickListener self, View v, JoinPoint point) {
        if (self.windowView.mListener != null) {
            self.windowView.mListener.singleBtn();
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
        GsAspectX aspect = GsAspectX.aspectOf();
        Object[] args = {this, v, point};
        aspect.onClickHook(new SingleButtonClickListenerAjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
