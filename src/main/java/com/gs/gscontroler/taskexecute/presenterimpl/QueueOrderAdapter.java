/*
 * Binds the queue-reorder list so each row shows its task name from the presenter's model. Only
 * the row at the presenter's selectPosition shows the up/down control panel, and which arrows
 * appear depends on where the selection sits. Each row gets listeners that move the presenter's
 * selected entry, not the row they sit on.
 */
package com.gs.gscontroler.taskexecute.presenterimpl;

import android.content.Context;

import com.gs.gscontroler.R;
import com.gs.gscontroler.bean.ExecuteQueueBean;
import com.gs.gscontroler.view.recyclerview.CommonAdapter;
import com.gs.gscontroler.view.recyclerview.GsViewHolder;

import java.util.List;

class QueueOrderAdapter
  extends CommonAdapter<ExecuteQueueBean>
{
  final CombinePathCreatePresenterImpl presenter;
  
  QueueOrderAdapter(CombinePathCreatePresenterImpl presenter, Context context, int layoutId, List list)
  {
    super(context, layoutId, list);
    this.presenter = presenter;
  }
  
  @Override
  public void convert(GsViewHolder holder, ExecuteQueueBean bean)
  {
    holder.setText(R.id.tv_item_execute_queue_edit_name, this.presenter.model.getTaskName(bean));
    if (this.presenter.selectPosition == holder.getmPosition())
    {
      // The values 0 and 4 equal View.VISIBLE and View.INVISIBLE, so hidden controls keep their
      // space.
      holder.setVisible(R.id.ll_item_execute_queue_edit_control, 0);
      // The last-row test runs first, so in a one-entry list the up arrow shows and the down arrow
      // is hidden.
      if (this.presenter.selectPosition == this.presenter.dataList.size() - 1)
      {
        holder.setVisible(R.id.iv_item_execute_queue_edit_up, 0);
        holder.setVisible(R.id.iv_item_execute_queue_edit_down, 4);
      }
      else if (this.presenter.selectPosition == 0)
      {
        holder.setVisible(R.id.iv_item_execute_queue_edit_up, 4);
        holder.setVisible(R.id.iv_item_execute_queue_edit_down, 0);
      }
      else
      {
        holder.setVisible(R.id.iv_item_execute_queue_edit_up, 0);
        holder.setVisible(R.id.iv_item_execute_queue_edit_down, 0);
      }
    }
    else
    {
      holder.setVisible(R.id.ll_item_execute_queue_edit_control, 4);
    }
    // The listeners read selectPosition at click time, so they act on whichever entry is selected
    // then.
    holder.setOnClickListener(R.id.iv_item_execute_queue_edit_up, new MoveSelectedUpClickListener(this));
    holder.setOnClickListener(R.id.iv_item_execute_queue_edit_down, new MoveSelectedDownClickListener(this));
  }
}
