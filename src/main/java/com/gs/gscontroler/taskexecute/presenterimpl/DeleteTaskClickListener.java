/*
 * Handles a tap on a task row's delete button. onClick packs the call into DeleteTaskClickClosure
 * for the GsAspectX click hook, so onClick_aroundBody0 runs only if the hook proceeds. That body
 * only opens a confirmation dialog, and DeleteTaskDialogClick removes the task after the user
 * confirms.
 */
package com.gs.gscontroler.taskexecute.presenterimpl;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;
import com.gs.gscontroler.R;
import com.gs.gscontroler.bean.ExecuteQueueBean;
import com.gs.gscontroler.view.recyclerview.GsViewHolder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DeleteTaskClickListener
  implements View.OnClickListener
{
  /**
   * Built once by the static initializer and used by every onClick call to create the join point.
   */
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final TaskListAdapter adapter;
  final ExecuteQueueBean bean;
  final GsViewHolder holder;
  
  static
  {
    ajc$preClinit();
  }
  
  // Builds the join point metadata used by the click aspect
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("CombinePathCreatePresenterImpl.java", DeleteTaskClickListener.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.taskexecute.presenterimpl.DeleteTaskClickListener", "android.view.View", "v", "", "void"), 357);
  }
  
  DeleteTaskClickListener(TaskListAdapter adapter, ExecuteQueueBean bean, GsViewHolder holder)
  {
    this.adapter = adapter;
    this.bean = bean;
    this.holder = holder;
  }
  
  // Asks for confirmation before deleting the item
  static final void onClick_aroundBody0(DeleteTaskClickListener listener, View view, JoinPoint joinPoint)
  {
    // Hands this listener to the dialog callback, which reaches the row's bean and holder through
    // it.
    listener.adapter.presenter.mView.showFaild(listener.adapter.presenter.mView.getStr(R.string.sure_delete_it), new DeleteTaskDialogClick(listener), 1);
  }
  
  @Override
  public void onClick(View view)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
    GsAspectX aspect = GsAspectX.aspectOf();
    // The slot order (listener, view, join point) must match the casts in
    // DeleteTaskClickClosure.run.
    Object[] args = new Object[3];
    args[0] = this;
    args[1] = view;
    args[2] = joinPoint;
    aspect.onClickHook(new DeleteTaskClickClosure(args).linkClosureAndJoinPoint(69648));
  }
}
