/*
 * View contract for the horizontal task-queue list screen. The presenter hands it map drawing data
 * in bulk (setExecuteQueueBean, setTaskQueue) or one item type at a time: real-time covers,
 * offline covers, paths, a navigation point, an inspection task, graph paths and graph groups. It
 * also passes the fragment map and the popup actions to show.
 */
package com.gs.gscontroler.taskexecute.view;

import android.view.View;

import com.veldenia.gsservicesdkgenerate.OfflineAutoCover;
import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover;
import com.gs.gscontroler.base.BaseFragment;
import com.gs.gscontroler.base.BaseView;
import com.gs.gscontroler.bean.ExecuteQueueSaveBean;
import com.gs.gscontroler.bean.PathBean;
import com.gs.gscontroler.bean.PositionListBean;
import com.gs.gscontroler.bean.RouteMultiBean;
import com.gs.gscontroler.bean.RoutePathListBean;
import com.gs.gscontroler.view.DottedLineView;

import java.util.List;
import java.util.Map;

/**
 * Extends BaseView, so implementations must also meet that shared view contract.
 */
public interface ExecuteQueueHorListView extends BaseView {

    /**
     * Closes the popup opened by showPop.
     */
    void dismissPop();

    /**
     * Same seven-argument signature as in CombinePathCreateView: positions, paths, a route, dotted
     * lines, two real-time cover lists and the offline covers.
     */
    void setExecuteQueueBean(List<PositionListBean> positionListBeans,
                             List<PathBean> paths,
                             RouteMultiBean routeMultiBean,
                             List<DottedLineView.DottedLineBean> dottedLineBeans,
                             List<RealTimeAutoCover> realTimeAutoCoverList,
                             List<RealTimeAutoCover> otherRealTimeAutoCoverList,
                             List<OfflineAutoCover> offlineAutoCoverList
    );

    /**
     * 添加RealTimeAutoCover
     */
    void setRealTimeAutoCover(List<RealTimeAutoCover> realTimeAutoCoverList);

    /**
     * 添加离线覆盖路径
     */
    void setOfflineCover(List<OfflineAutoCover> offlineAutoCoverList);

    /**
     * 添加pathBean
     */
    void setPathBean(List<PathBean> routePathBean, RoutePathListBean dataBean);

    /**
     * 添加导航点
     */
    void setNavigation(PositionListBean bean);

    /**
     * Adds a single inspection task rather than a list.
     */
    void setInspectionTask(RealTimeAutoCover realTimeAutoCover);

    /**
     * Both this and setGraphGroupBean take a RouteMultiBean. Only the method called tells the view
     * which kind it is getting.
     */
    void setGraphPathBean(RouteMultiBean routeMultiBean);

    /**
     * Group counterpart of setGraphPathBean, with the same argument type.
     */
    void setGraphGroupBean(RouteMultiBean routeMultiBean);

    /**
     * Like setExecuteQueueBean, but it also carries the ExecuteQueueSaveBean being shown and has
     * no offline cover list.
     */
    void setTaskQueue(List<PositionListBean> positionListBeans,
                      List<PathBean> pathBeans,
                      RouteMultiBean routeMultiBean,
                      ExecuteQueueSaveBean saveBean,
                      List<DottedLineView.DottedLineBean> dottedLineBeans,
                      List<RealTimeAutoCover> realTimeAutoCoverList,
                      List<RealTimeAutoCover> otherRealTimeAutoCoverList
    );
    /**
     * Fragments are keyed by String, and the keys are chosen by the caller.
     */
    void setFragmentList(Map<String, BaseFragment> fragmentMap);

    /**
     * Each map entry pairs a String key with the click listener to run for it.
     */
    void showPop(Map<String, View.OnClickListener> clickListenerMap);

}
