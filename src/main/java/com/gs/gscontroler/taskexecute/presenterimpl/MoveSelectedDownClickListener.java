/*
 * Handles the down arrow in the queue-order list. onClick hands the body to the GsAspectX click
 * hook through MoveSelectedDownClickClosure. When it runs, onClick_aroundBody0 moves the selected
 * entry one slot later and advances selectPosition with it, so the selection stays on the moved
 * entry.
 */
package com.gs.gscontroler.taskexecute.presenterimpl;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;
import com.gs.gscontroler.bean.ExecuteQueueBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MoveSelectedDownClickListener
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final QueueOrderAdapter adapter;
  
  static
  {
    ajc$preClinit();
  }
  
  // Builds the join point metadata used by the click aspect
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("CombinePathCreatePresenterImpl.java", MoveSelectedDownClickListener.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.taskexecute.presenterimpl.MoveSelectedDownClickListener", "android.view.View", "v", "", "void"), 719);
  }
  
  MoveSelectedDownClickListener(QueueOrderAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  // Moves the selected item one position down
  static final void onClick_aroundBody0(MoveSelectedDownClickListener listener, View view, JoinPoint joinPoint)
  {
    // The entry is removed and then inserted at selectPosition + 1. With [A,B,C] and selection 0,
    // the list becomes [B,C], the selection becomes 1, and the result is [B,A,C].
    ExecuteQueueBean bean = listener.adapter.presenter.dataList.get(listener.adapter.presenter.selectPosition);
    listener.adapter.presenter.dataList.remove(listener.adapter.presenter.selectPosition);
    listener.adapter.presenter.selectPosition = listener.adapter.presenter.selectPosition + 1;
    // selectPosition must be below the last index, or add gets an index past the end of the
    // shortened list.
    listener.adapter.presenter.dataList.add(listener.adapter.presenter.selectPosition, bean);
    // A full refresh rebinds every row against the new selectPosition.
    listener.adapter.presenter.mListAdapter.notifyDataSetChanged();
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
    // The slot order must match the casts in MoveSelectedDownClickClosure.run.
    aspect.onClickHook(new MoveSelectedDownClickClosure(args).linkClosureAndJoinPoint(69648));
  }
}
