/*
 * Listener on gc_aiv_map_edit_custom_area_edit. onClick packs itself, the view and a fresh join
 * point into a closure and hands that to GsAspectX.onClickHook. The activity's onClick is called
 * only from performOnClick, when the closure runs.
 */
package com.gs.gscontroler.mapmange.activity;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MapEditCustomAreaListener
    implements View.OnClickListener
{

    /**
     * Shared static descriptor, set by initJoinPoints in the static block.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;
final MapEditActivity_ activity;

    /**
     * Initialize the join points
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("MapEditActivity_.java", MapEditCustomAreaListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.mapmange.activity.MapEditCustomAreaListener", "android.view.View", "view", "", "void"), 191);
    }

    MapEditCustomAreaListener(MapEditActivity_ mapEditActivity) {
        this.activity = mapEditActivity;
        
    }

	/**
	 * The join point parameter is carried along but unused here.
	 */
	static final void performOnClick(MapEditCustomAreaListener listener, View view, JoinPoint joinPoint) {
		{
            listener.activity.onClick(view);
        }
	}

    static {
        initJoinPoints();
    }
    
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        GsAspectX aspectX = GsAspectX.aspectOf();
        Object[] args = new Object[] { this, view, joinPoint };
        aspectX.onClickHook(new MapEditCustomAreaListenerAjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
