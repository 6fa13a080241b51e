/*
 * Handles the commit button of RoadLineSettingPopView. onClick builds a join point and hands a
 * closure to GsAspectX.onClickHook. The closure calls onClick_aroundBody0, which validates the two
 * entered widths; if they pass, it reports them with the chosen direction and dismisses the popup.
 */
package com.gs.gscontroler.view;

import android.content.Context;
import android.view.View;

import com.veldenia.aspectjx.GsAspectX;
import com.gs.gscontroler.R;
import com.gs.gscontroler.util.ToastUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RoadLineCommitClickListener implements View.OnClickListener {

    /**
     * Static join point description for onClick, created once in the static initializer and reused
     * on every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    final com.gs.gscontroler.view.RoadLineSettingPopView outer;
    final Context context;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("RoadLineSettingPopView.java", RoadLineCommitClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.view.RoadLineCommitClickListener", "android.view.View", "v", "", "void"), 47);
    }

    RoadLineCommitClickListener(RoadLineSettingPopView outer, Context context) {
        this.outer = outer;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        GsAspectX instance = GsAspectX.aspectOf();
        // Packed as listener, view and join point; RoadLineCommitClickListenerAjcClosure1 reads
        // them back in that order.
        Object[] objects = {this, v, joinPoint};
        instance.onClickHook((new com.gs.gscontroler.view.RoadLineCommitClickListenerAjcClosure1(objects).linkClosureAndJoinPoint(69648)));
    }

    /**
     * Width must be at least 1 and merge width at most half the width, so width 4 with merge 2.5
     * is rejected because 2.5 > 2. Unparsable text, and any exception thrown by the callback,
     * shows the same tip toast and keeps the popup open. Nothing happens when no commit listener
     * is set.
     */
    static final void onClick_aroundBody0(RoadLineCommitClickListener listener, View v, JoinPoint joinPoint) {
        if (listener.outer.onCommitListener != null) {
            try {
                double width = Double.parseDouble(listener.outer.widthEditText.getText().toString().trim());
                double mergeWidth = Double.parseDouble(listener.outer.mergeText.getText().toString().trim());
                if (width < 1.0 || (mergeWidth > width / 2)) {
                    ToastUtil.showToast(listener.context.getString(R.string.gc_input_right_tips));
                    return;
                }
                listener.outer.onCommitListener.onCommitClick(width, mergeWidth, listener.outer.gsRadioGroup.getCheckedRadioButtonId() == R.id.gc_double_direction);
                listener.outer.dismiss();
            } catch (Exception e) {
                ToastUtil.showToast(listener.context.getString(R.string.gc_input_right_tips));
            }
        }
    }

}
