/*
 * Opens the map-change list when the title's center button of PathManagementActivity is clicked.
 * onClick does not run the body itself. It wraps the body in a ChangeMapClickClosure and hands it
 * to GsAspectX's onClickHook, so onClick_aroundBody0 runs only if that advice proceeds. The body
 * does nothing in deploy mode; otherwise it starts CommonHorListActivity_ with the current mapName
 * and the MapChangePresenterImpl class.
 */
package com.gs.gscontroler.home.activity;

import android.content.Intent;
import android.view.View;

import com.veldenia.aspectjx.GsAspectX;
import com.veldenia.commonutillib.util.DeployModePostman;
import com.gs.gscontroler.home.presenterimpl.MapChangePresenterImpl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChangeMapClickListener implements View.OnClickListener {
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final PathManagementActivity activity;

  static {
    ChangeMapClickListener.ajc$preClinit();
  }

  ChangeMapClickListener(final PathManagementActivity activity) {
    this.activity = activity;
  }

  private static void ajc$preClinit() {
    Factory factory = new Factory("PathManagementActivity.java", ChangeMapClickListener.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.home.activity.ChangeMapClickListener", "android.view.View", "v", "", "void"), 121);
  }

  static final void onClick_aroundBody0(ChangeMapClickListener listener, View v, JoinPoint jp) {
    if (DeployModePostman.INSTANCE.isDeployMode()) {
      return;
    } else {
      Intent intent = new Intent(listener.activity, CommonHorListActivity_.class);
      intent.putExtra("mapName", listener.activity.mapName);
      intent.putExtra("classZ", MapChangePresenterImpl.class);
      listener.activity.startActivity(intent);
      return;
    }
  }

  public void onClick(final View v) {
    JoinPoint joinPoint = Factory.makeJP(ChangeMapClickListener.ajc$tjp_0, this, this, v);
    // The array order (listener, view, join point) must match the casts in
    // ChangeMapClickClosure.run, or the closure fails with a ClassCastException.
    GsAspectX.aspectOf().onClickHook(new ChangeMapClickClosure(new Object[] { this, v, joinPoint }).linkClosureAndJoinPoint(69648));
  }
}
