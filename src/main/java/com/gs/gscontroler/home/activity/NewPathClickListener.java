/*
 * Sends clicks on the tv_path_management_list_new_path text view through the aspect's onClickHook.
 * onClick packs itself, the view and a fresh join point into a NewPathClickClosure. If the hook
 * proceeds, the closure calls onClick_aroundBody0, which passes the view to the activity's
 * doClick.
 */
package com.gs.gscontroler.home.activity;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewPathClickListener
  implements android.view.View.OnClickListener
{

  /**
   * Built once when the class loads, and shared by the join point of every click.
   */
  private static JoinPoint.StaticPart ajc$tjp_0;
  final PathManagementActivity_ activity;

  static {
    ajc$preClinit();
  }

  private static void ajc$preClinit() {
    org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("PathManagementActivity_.java", NewPathClickListener.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.home.activity.NewPathClickListener", "android.view.View", "view", "", "void"), 136);
  }

  NewPathClickListener(PathManagementActivity_ activity) {
    this.activity = activity;
  }

  final static void onClick_aroundBody0(NewPathClickListener listener, View view, JoinPoint jp) {
    listener.activity.doClick(view);
  }

  public void onClick(View view) {
    JoinPoint jp = Factory.makeJP(ajc$tjp_0, this, this, view);
    GsAspectX aspect = GsAspectX.aspectOf();
    // The order must match the closure's state slots: listener first, then view, then join point.
    Object[] args = new Object[] {
      this,
      view,
      jp
    };
    aspect.onClickHook(new NewPathClickClosure(args).linkClosureAndJoinPoint(69648));
  }

}
