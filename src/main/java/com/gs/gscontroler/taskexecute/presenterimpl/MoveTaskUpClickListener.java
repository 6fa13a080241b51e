/*
 * Handles the up button on a task row of the path list. The click goes through the GsAspectX hook
 * via MoveTaskUpClickClosure. The body swaps the row with the previous one in both the presenter's
 * dataList and its saved tasks, then refreshes the adapter. The holder is captured at bind time,
 * and its position is read when the click runs.
 */
package com.gs.gscontroler.taskexecute.presenterimpl;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;
import com.gs.gscontroler.view.recyclerview.GsViewHolder;

import java.util.Collections;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MoveTaskUpClickListener
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final TaskListAdapter adapter;
  final GsViewHolder holder;
  
  static
  {
    ajc$preClinit();
  }
  
  // Builds the join point metadata used by the click aspect
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("CombinePathCreatePresenterImpl.java", MoveTaskUpClickListener.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.taskexecute.presenterimpl.MoveTaskUpClickListener", "android.view.View", "v", "", "void"), 339);
  }
  
  MoveTaskUpClickListener(TaskListAdapter adapter, GsViewHolder holder)
  {
    this.adapter = adapter;
    this.holder = holder;
  }
  
  // Moves the item one position up
  static final void onClick_aroundBody0(MoveTaskUpClickListener listener, View view, JoinPoint joinPoint)
  {
    // Using the same index pair in both lists keeps them aligned; at position 2, items 2 and 1
    // trade places. The position must be above 0, and TaskListAdapter ensures this by hiding this
    // button on the first row.
    Collections.swap(listener.adapter.presenter.dataList, listener.holder.getmPosition(), listener.holder.getmPosition() - 1);
    Collections.swap(listener.adapter.presenter.executeQueueSaveBean.getTasks(), listener.holder.getmPosition(), listener.holder.getmPosition() - 1);
    listener.adapter.presenter.mAdapter.notifyItemMoved(listener.holder.getmPosition(), listener.holder.getmPosition() - 1);
    // After the move notice, a full rebind renumbers the rows and recomputes which up and down
    // buttons show.
    listener.adapter.presenter.mAdapter.notifyDataSetChanged();
  }
  
  @Override
  public void onClick(View view)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
    GsAspectX aspect = GsAspectX.aspectOf();
    Object[] args = new Object[3];
    args[0] = this;
    args[1] = view;
    args[2] = joinPoint;
    aspect.onClickHook(new MoveTaskUpClickClosure(args).linkClosureAndJoinPoint(69648));
  }
}
