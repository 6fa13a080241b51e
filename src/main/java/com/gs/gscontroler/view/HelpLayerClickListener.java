/*
 * Dismisses the help popup when its main layer is tapped, but only through the GsAspectX click
 * hook. onClick packs the listener, the view and an AspectJ join point into a closure, and the
 * dismiss body runs when that closure is run.
 */
package com.gs.gscontroler.view;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HelpLayerClickListener implements View.OnClickListener {
    final RoadNetHelpPopView popView;

    static {
        // Fills the static join-point part before any instance can handle a click; the field's
        // declaration below has no initializer, so this value stays.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("RoadNetHelpPopView.java", HelpLayerClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.view.HelpLayerClickListener", "android.view.View", "v", "", "void"), 44);
    }

    HelpLayerClickListener(RoadNetHelpPopView popView) {
        this.popView = popView;
    }

    static final void onClick_aroundBody0(HelpLayerClickListener listener, View view, JoinPoint joinPoint) {
        listener.popView.dismiss();
    }

    // The click is routed through the GsAspectX click hook before dismissing.
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        GsAspectX aspect = GsAspectX.aspectOf();
        Object[] state = new Object[]{this, view, joinPoint};
        // Nothing here calls dismiss directly, so if the hook never runs the closure the popup
        // stays open.
        aspect.onClickHook((new HelpLayerClickListenerAjcClosure1(state)).linkClosureAndJoinPoint(69648));
    }

    private static JoinPoint.StaticPart ajc$tjp_0;
}
