/*
 * Handles a route-path row's checkbox change by routing it through the GsAspectX aspect.
 * onCheckedChanged wraps its arguments in a RoutePathCheckedChangeClosure and passes the linked
 * join point to onCheckChangedHook. The real work is in onCheckedChanged_aroundBody0, which runs
 * when the closure runs. It reaches the presenter through the adapter to update the route map, the
 * order map, the list and the preview.
 */
package com.gs.gscontroler.taskexecute.presenterimpl;

import android.widget.CompoundButton;

import com.veldenia.aspectjx.GsAspectX;
import com.gs.gscontroler.bean.RoutePathListBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class RoutePathCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final RoutePathAdapter adapter;
    final RoutePathListBean routePathListbean;

    static {
        // ajc$tjp_0 is built once, when the class loads, and every join point this listener
        // creates shares it.
        ajc$preClinit();
    }

    // Static join point describing onCheckedChanged for the aspect
    private static void ajc$preClinit() {
        Factory factory = new Factory("CombinePathSelectHorListPresenterImpl.java",
                RoutePathCheckedChangeListener.class);
        // Describes onCheckedChanged by name, declaring class, parameter types and names, and void
        // return.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCheckedChanged",
                "com.gs.gscontroler.taskexecute.presenterimpl.RoutePathCheckedChangeListener",
                "android.widget.CompoundButton:boolean", "buttonView:isChecked", "", "void"), 330);
    }

    RoutePathCheckedChangeListener(RoutePathAdapter adapter, RoutePathListBean routePathListbean) {
        this.adapter = adapter;
        this.routePathListbean = routePathListbean;
    }

    // Runs the handler body through GsAspectX.onCheckChangedHook
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both the closure state and the join point carry this, the button and the boxed flag. The
        // body runs only when the closure's run is called, so if the hook never proceeds, nothing
        // changes.
        GsAspectX.aspectOf().onCheckChangedHook(new RoutePathCheckedChangeClosure(new Object[]{this, buttonView, Conversions.booleanObject(isChecked), Factory.makeJP(ajc$tjp_0, this, this, buttonView, Conversions.booleanObject(isChecked))}).linkClosureAndJoinPoint(69648));
    }

    static final void onCheckedChanged_aroundBody0(RoutePathCheckedChangeListener listener, CompoundButton buttonView, boolean isChecked, JoinPoint thisJoinPoint) {
        // Takes the same steps as the presenter's own handlers, using the path prefix for the
        // order key.
        listener.adapter.presenter.routePathBeenMap.put(listener.routePathListbean, isChecked);
        listener.adapter.presenter.add2OrderListSaveBean(listener.routePathListbean, listener.routePathListbean.getName(), isChecked, "path");
        listener.adapter.presenter.routePathAdapter.notifyDataSetChanged();
        listener.adapter.presenter.refreshSelect();
    }
}
