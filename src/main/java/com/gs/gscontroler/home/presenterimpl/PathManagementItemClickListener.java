/*
 * Handles taps on saved execution queues in the path management list. A tap records the queue as
 * the presenter's selection and shows its total area. It then asks the view to prepare for the
 * selection and has the model split the queue's tasks. The resulting task, path, area, line, step
 * and mark lists are then pushed to the view.
 */
package com.gs.gscontroler.home.presenterimpl;

import android.view.View;
import android.view.ViewGroup;

import com.gs.gscontroler.bean.ExecuteQueueSaveBean;
import com.gs.gscontroler.view.recyclerview.OnItemClickListener;

class PathManagementItemClickListener implements OnItemClickListener<ExecuteQueueSaveBean> {
    final PathManagementPresenterImpl presenter;

    PathManagementItemClickListener(PathManagementPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, ExecuteQueueSaveBean executeQueueSaveBean, int position) {
        presenter.selectBean = executeQueueSaveBean;
        // selectBean is read back through the presenter and cast, so this relies on the assignment
        // just above.
        presenter.mView.setTaskQueueArea(((ExecuteQueueSaveBean) presenter.selectBean).getTotal_area());
        if (executeQueueSaveBean.isStainsTask()) {
            // Stain tasks pass 5 and all other queues pass 3.
            presenter.mView.beforeSelect(executeQueueSaveBean, 5);
        } else {
            presenter.mView.beforeSelect(executeQueueSaveBean, 3);
        }
        presenter.model.segmentationExecuteQueueList(executeQueueSaveBean.getTasks(), (taskList, queueBean, pathList, pointList, areaList, lineList, stepList, markList) -> {
            // The callback checks mView again because the presenter's view may have been cleared
            // before the model calls back. In that case the results are dropped.
            if (presenter.mView == null) {
                return;
            }
            presenter.mView.setTaskQueue(taskList, pathList, queueBean, executeQueueSaveBean, areaList, lineList, stepList, markList);
        });
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, ExecuteQueueSaveBean executeQueueSaveBean, int
            position) {
        // The long press is reported as handled, but nothing is done with it.
        return true;
    }
}
