/*
 * Opens the window's spinner drop-down when its arrow image is tapped. The tap goes through
 * GsAspectX.onClickHook inside a SpinnerArrowClickListenerAjcClosure1, whose run calls
 * onClick_aroundBody0 to click the spinner programmatically.
 */
package com.gs.gscontroler.view;

import android.os.Build;
import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 箭头点击，展开下拉选择
 */
class SpinnerArrowClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final SuspensionWindowView windowView;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("SuspensionWindowView.java", SpinnerArrowClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.view.SpinnerArrowClickListener",
                        "android.view.View", "v", "", "void"), 74);
    }

    SpinnerArrowClickListener(SuspensionWindowView windowView) {
        this.windowView = windowView;
    }

    static final void onClick_aroundBody0(SpinnerArrowClickListener self, View v, JoinPoint point) {
        // callOnClick exists only from API level 15, so older devices fall back to performClick,
        // which also plays the click sound and sends an accessibility event.
        if (Build.VERSION.SDK_INT >= 15) {
            self.windowView.asSpinner.callOnClick();
        } else {
            self.windowView.asSpinner.performClick();
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
        GsAspectX aspect = GsAspectX.aspectOf();
        Object[] args = {this, v, point};
        aspect.onClickHook(new SpinnerArrowClickListenerAjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
