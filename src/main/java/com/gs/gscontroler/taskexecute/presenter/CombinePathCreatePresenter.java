/*
 * A presenter contract that extends BaseListPresenter with view clicks, a clean-category setting,
 * map selection by name and id, an item-touch listener for a RecyclerView, and a hook that applies
 * a TaskCleanModel to one queue item.
 */
package com.gs.gscontroler.taskexecute.presenter;

import android.view.View;

import com.veldenia.gsservicesdkgenerate.TaskCleanModel;
import com.gs.gscontroler.base.BaseListPresenter;
import com.gs.gscontroler.bean.ExecuteQueueBean;
import com.gs.gscontroler.view.recyclerview.DefaultItemTouchHelpCallback;

public interface CombinePathCreatePresenter extends BaseListPresenter {
    void doClick(View view);

    void setCleanCategory(int cleanCategory);

    DefaultItemTouchHelpCallback.OnItemTouchCallbackListener getTouchCallBackListener();

    void setData(String mapName, String mapId);

    void changeView();

    void updateCleanModel(TaskCleanModel taskCleanModel, ExecuteQueueBean executeQueueBean);
}
