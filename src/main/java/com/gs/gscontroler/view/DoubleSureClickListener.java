/*
 * Handles taps on the confirm button of the two-button layout, choosing what to report by the
 * window's current contentType. Like the other click handlers, onClick wraps the call in a
 * DoubleSureClickListenerAjcClosure1 handed to GsAspectX.onClickHook, and the closure runs
 * onClick_aroundBody0. That method reads contentType and the input and spinner widgets owned by
 * SuspensionWindowView, so its result follows whatever setContentType last configured.
 */
package com.gs.gscontroler.view;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 双按钮中的确定按钮点击，按当前模式返回输入内容或选中项
 */
class DoubleSureClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final SuspensionWindowView windowView;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("SuspensionWindowView.java", DoubleSureClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.view.DoubleSureClickListener",
                        "android.view.View", "v", "", "void"), 107);
    }

    DoubleSureClickListener(SuspensionWindowView windowView) {
        this.windowView = windowView;
    }

    static final void onClick_aroundBody0(DoubleSureClickListener self, View v, JoinPoint point) {
        if (self.windowView.mListener != null) {
            // Double-select mode has no input to return and sends an empty string, and input mode
            // sends the edit text's current text. Normal, single-select, loading or unknown types
            // send nothing at all.
            switch (self.windowView.contentType) {
                case SuspensionWindowView.MODEDOUBLESELECT:
                    self.windowView.mListener.doubleBtnSure("");
                    break;
                case SuspensionWindowView.MODEINPUT:
                    self.windowView.mListener.doubleBtnSure(self.windowView.etInput.getText().toString());
                    break;
                case SuspensionWindowView.MODEPULLSELECT:
                    // Sends an empty string when the spinner list is empty, because
                    // getSelectedItem() returns null then.
                    Object selected = self.windowView.asSpinner.getSelectedItem();
                    self.windowView.mListener.doubleBtnSure(selected != null ? selected.toString() : "");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
        GsAspectX aspect = GsAspectX.aspectOf();
        Object[] args = {this, v, point};
        aspect.onClickHook(new DoubleSureClickListenerAjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
