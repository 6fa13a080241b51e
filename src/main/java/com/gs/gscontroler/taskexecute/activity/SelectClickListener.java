/*
 * Click listener for the select button that hands each click to GsAspectX before the activity's
 * doClick runs. The static ajc$tjp_0 is built once at class load. Each click then makes a join
 * point from it and wraps the listener, view and join point in a SelectClickClosure, whose run
 * calls onClickAroundBody.
 */
package com.gs.gscontroler.taskexecute.activity;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SelectClickListener
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final ExecuteQueueHorListActivity_ activity;

  static
  {
    // Must run at class load, since onClick reads ajc$tjp_0 to build each join point.
    ajc$preClinit();
  }

  static final void onClickAroundBody(SelectClickListener listener, View view, JoinPoint joinPoint)
  {
    listener.activity.doClick(view);
  }
  
  // Click is routed through the GsAspectX click hook before reaching doClick
  @Override
  public void onClick(View view)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
    // The array order of listener, view and join point matches the indexes SelectClickClosure.run
    // reads back.
    GsAspectX.aspectOf().onClickHook(new SelectClickClosure(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
  }
  
  SelectClickListener(ExecuteQueueHorListActivity_ activity) { this.activity = activity; }
  
  private static void ajc$preClinit() { Factory factory = new Factory("ExecuteQueueHorListActivity_.java", SelectClickListener.class);ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.taskexecute.activity.SelectClickListener", "android.view.View", "view", "", "void"), 97); }
}
