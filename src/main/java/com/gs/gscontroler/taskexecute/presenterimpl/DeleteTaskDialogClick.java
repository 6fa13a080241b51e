/*
 * Confirmation callback for deleting a task row: cancel leaves everything unchanged, and sure
 * removes the task and refreshes the list and the view.
 */
package com.gs.gscontroler.taskexecute.presenterimpl;

import com.gs.gscontroler.view.dialog.MaterialSelectDialog;

class DeleteTaskDialogClick
  implements MaterialSelectDialog.SelectDialogClick
{
  final DeleteTaskClickListener parent;
  
  DeleteTaskDialogClick(DeleteTaskClickListener parent)
  {
    this.parent = parent;
  }
  
  @Override
  public void cancelClick() {}
  
  @Override
  public void sureClick()
  {
    this.parent.adapter.presenter.dataList.remove(this.parent.bean);
    // The saved tasks lose an item by position, but dataList loses its bean by equals, so the two
    // lists must stay index-aligned.
    this.parent.adapter.presenter.executeQueueSaveBean.getTasks().remove(this.parent.holder.getmPosition());
    this.parent.adapter.presenter.mAdapter.notifyItemRemoved(this.parent.holder.getmPosition());
    this.parent.adapter.presenter.changeView();
  }
}
