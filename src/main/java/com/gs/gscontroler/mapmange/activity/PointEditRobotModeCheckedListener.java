/*
 * Handles the popup's robot-mode checkbox by passing each change through the GsAspectX aspect's
 * onCheckChangedHook, which gets a closure that runs the real handler
 * onCheckedChanged_aroundBody0. The static join-point description is built once, when the class
 * loads. The handler works on the activity's package-private fields: it switches the map's robot
 * view mode and swaps the visibility of the new-point marker and the angle seekbar.
 */
package com.gs.gscontroler.mapmange.activity;

import android.view.View;
import android.widget.CompoundButton;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class PointEditRobotModeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Static join-point part shared by every instance and filled in by the static initializer.
     */
    private static JoinPoint.StaticPart staticPart = null;
    final PointEditActivity activity;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("PointEditActivity.java", PointEditRobotModeCheckedListener.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCheckedChanged",
                        "com.gs.gscontroler.mapmange.activity.PointEditRobotModeCheckedListener", "android.widget.CompoundButton:boolean",
                        "buttonView:isChecked", "", "void"), 207);
    }

    PointEditRobotModeCheckedListener(PointEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Checked hides the new-point marker and the angle seekbar, unchecked shows both;
     * coordinateView must already exist, so a create or location click has to come first.
     */
    static final void onCheckedChanged_aroundBody0(PointEditRobotModeCheckedListener listener, CompoundButton buttonView, boolean isChecked,
            JoinPoint joinPoint) {
        listener.activity.iv_pointedit_map.setRobotViewMode(isChecked);
        if (isChecked) {
            listener.activity.coordinateView.setVisibility(View.INVISIBLE);
            listener.activity.mCommonAddPointPop.getSeekbar().setVisibility(View.GONE);
        } else {
            listener.activity.mCommonAddPointPop.getSeekbar().setVisibility(View.VISIBLE);
            listener.activity.coordinateView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 经由 GsAspectX 切面执行实际的选中处理
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, buttonView, Conversions.booleanObject(isChecked));
        // The aspect is a single shared instance obtained from aspectOf.
        GsAspectX aspect = GsAspectX.aspectOf();
        // The order of this array must match the casts in the closure's run: listener, button,
        // boxed flag, join point.
        Object[] args = {this, buttonView, Conversions.booleanObject(isChecked), joinPoint};
        // The real handler runs only when the hook proceeds into this closure.
        aspect.onCheckChangedHook(new PointEditRobotModeCheckedListenerAjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
