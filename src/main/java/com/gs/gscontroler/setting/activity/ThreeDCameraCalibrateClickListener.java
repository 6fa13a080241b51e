/*
 * Click handler for the 3D camera-calibration row of the robot status activity. On a click it
 * wraps itself, the view and a join point in a closure and gives that closure to the GsAspectX
 * click hook. The activity's doClick runs only if that hook proceeds the closure through
 * onClick_aroundBody0. Its static join-point description is created once, when the class loads.
 */
package com.gs.gscontroler.setting.activity;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ThreeDCameraCalibrateClickListener
    implements View.OnClickListener
{

    final RobotStatusActivity_ activity;

    ThreeDCameraCalibrateClickListener(RobotStatusActivity_ activity) {
        this.activity = activity;
    }

    /**
     * The real click body, which the closure reaches; the join point is passed along but not used.
     */
    static final void onClick_aroundBody0(ThreeDCameraCalibrateClickListener listener, View view, JoinPoint joinpoint)
    {
        listener.activity.doClick(view);
    }

    public void onClick(View view)
    {
        JoinPoint joinpoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        // The array order must line up with the casts in ThreeDCameraCalibrateClickClosure.run, or
        // the closure throws ClassCastException.
        GsAspectX.aspectOf().onClickHook((new ThreeDCameraCalibrateClickClosure(new Object[] {
            this, view, joinpoint
        })).linkClosureAndJoinPoint(69648));
    }

    private static JoinPoint.StaticPart ajc$tjp_0;

    /**
     * Class-load initialisation guarantees that ajc$tjp_0 is non-null before onClick uses it.
     */
    static
    {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("RobotStatusActivity_.java", ThreeDCameraCalibrateClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.setting.activity.ThreeDCameraCalibrateClickListener", "android.view.View", "view", "", "void"), 101);
    }

}
