/*
 * Checked-change handler for the detail switch of the advanced status fragment. onCheckedChanged
 * boxes the new state, packs it with itself, the button and a join point into a closure, and
 * passes that closure to the GsAspectX checked-change hook. The machine presenter's showDetailData
 * runs only when the hook proceeds the closure. The static join-point description is built once,
 * when the class loads.
 */
package com.gs.gscontroler.setting.activity;

import android.widget.CompoundButton;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ShowDetailCheckedListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final RobotStatusAdvancedFragment fragment;

    ShowDetailCheckedListener(RobotStatusAdvancedFragment fragment) {
        this.fragment = fragment;
    }

    static final void onCheckedChanged_aroundBody0(ShowDetailCheckedListener listener, CompoundButton buttonView, boolean isChecked, JoinPoint joinpoint)
    {
        // The presenter is read at toggle time; it is null if the fragment's initViewPager has not
        // run yet.
        listener.fragment.mMachineStatusPresenter.showDetailData(isChecked);
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // The boolean is boxed twice, once for the join point's arguments and once for the closure
        // state; the two boxes are independent.
        JoinPoint joinpoint = Factory.makeJP(ajc$tjp_0, this, this, buttonView, Conversions.booleanObject(isChecked));
        // The array order must match the casts and unboxing in ShowDetailCheckedClosure.run.
        GsAspectX.aspectOf().onCheckChangedHook((new ShowDetailCheckedClosure(new Object[] {
            this, buttonView, Conversions.booleanObject(isChecked), joinpoint
        })).linkClosureAndJoinPoint(69648));
    }

    private static JoinPoint.StaticPart ajc$tjp_0;

    /**
     * Runs at class load, so ajc$tjp_0 exists before any toggle passes it to Factory.makeJP.
     */
    static
    {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("RobotStatusAdvancedFragment.java", ShowDetailCheckedListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCheckedChanged", "com.gs.gscontroler.setting.activity.ShowDetailCheckedListener", "android.widget.CompoundButton:boolean", "buttonView:isChecked", "", "void"), 79);
    }

}
