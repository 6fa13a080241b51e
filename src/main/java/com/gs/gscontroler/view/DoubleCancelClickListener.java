/*
 * Handles taps on the cancel button of the two-button window layout by forwarding them to the
 * SuspensionWindowView's listener. onClick does not act directly: it packs itself, the tapped view
 * and a join point into a DoubleCancelClickListenerAjcClosure1 and passes that to
 * GsAspectX.onClickHook. The closure's run calls onClick_aroundBody0, which invokes
 * doubleBtnCancel only when a listener is set.
 */
package com.gs.gscontroler.view;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 双按钮中的取消按钮点击
 */
class DoubleCancelClickListener implements View.OnClickListener {
    /**
     * Static description of the onClick join point, filled once by the static initializer and
     * reused for every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final SuspensionWindowView windowView;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("SuspensionWindowView.java", DoubleCancelClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.view.DoubleCancelClickListener",
                        "android.view.View", "v", "", "void"), 98);
    }

    DoubleCancelClickListener(SuspensionWindowView windowView) {
        this.windowView = windowView;
    }

    static final void onClick_aroundBody0(DoubleCancelClickListener self, View v, JoinPoint point) {
        if (self.windowView.mListener != null) {
            self.windowView.mListener.doubleBtnCancel();
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
        GsAspectX aspect = GsAspectX.aspectOf();
        Object[] args = {this, v, point};
        aspect.onClickHook(new DoubleCancelClickListenerAjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
