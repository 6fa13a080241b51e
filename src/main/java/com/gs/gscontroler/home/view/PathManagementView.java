package com.gs.gscontroler.home.view;

import com.veldenia.gsservicesdkgenerate.AreaMaterialData;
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
 * View contract for path management. Most methods push data into the view. getMapHeight and
 * currentFragmentName are read back by the caller. getMapHeight returns float here, while the one
 * in CommonHorListView returns int. setTaskQueue hands over every list of a queue in one call.
 * Dynamic-path and inspection tasks share the RealTimeAutoCover type.
 */
public interface PathManagementView extends BaseView {

    /**
     * 设置固定点位显示列表内容
     *
     * @param positionListBeen 全部的点位列表
     * @param isBack           是否从执行队作为中转点存在
     */
    void setPositionListBeen(List<PositionListBean> positionListBeen, boolean isBack);

    /**
     * 清空所有显示列表内容
     */
    void clearAll();

    /**
     * 设置路径规划显示列表内容
     *
     * @param pathBeanList       路径列表
     * @param selectPathListBean 选择的路径列表
     */
    void setPathBean(List<PathBean> pathBeanList, RoutePathListBean selectPathListBean);


    /**
     * 设置地图材质列表数据
     *
     * @param list
     */
    void setMaterialData(List<AreaMaterialData> list);

    /**
     * 设置固定路径规划内容
     *
     * @param routeMultiBean
     */
    void setGraphPathBean(RouteMultiBean routeMultiBean);

    /**
     * 从任务队列中选择
     *
     * @param select                选择的点位列表
     * @param pathBeanList          路径列表
     * @param routeMultiBean        固定路径
     * @param currentQueuePoint     当前选择的队列
     * @param hole                  虚线列表
     * @param realTimeAutoCoverList 动态路径擦洗列表
     * @param inspectionTaskList    巡检擦洗列表
     * @param offlineAutoCoverList  离线清扫列表
     */
    void setTaskQueue(List<PositionListBean> select, List<PathBean> pathBeanList, RouteMultiBean routeMultiBean,
                      ExecuteQueueSaveBean currentQueuePoint, List<DottedLineView.DottedLineBean> hole, List<RealTimeAutoCover> realTimeAutoCoverList,
                      List<RealTimeAutoCover> inspectionTaskList, List<OfflineAutoCover> offlineAutoCoverList);


    /**
     * 设置当前选择的内容
     *
     * @param currentMaterial 材质名称
     */
    void setCurrentMaterial(String currentMaterial);

    /**
     * 设置实时清扫参数 动态路径擦洗
     *
     * @param realTimeAutoCover
     */
    void setRealAutoCover(RealTimeAutoCover realTimeAutoCover);

    /**
     * 设置离线清扫参数
     *
     * @param offlineCover
     */
    void setOfflineCover(OfflineAutoCover offlineCover);

    /**
     * 设置巡检擦洗参数
     * @param inspectionTask
     */
    void setInspectionTask(RealTimeAutoCover inspectionTask);

    /**
     * 获取地图高度
     */
    float getMapHeight();

    /**
     * setFragmentList
     *
     * @param fragmentList
     */
    void setFragmentList(Map<String, BaseFragment> fragmentList);

    /**
     * 控制左侧选中边框显示
     * @param key
     */
    void transFragment(String key);


    /**
     * 设置任务队列面积
     * @param area
     */
    void setTaskQueueArea(Double area);

    /**
     * 设置是否可初始化判断
     * @param canInit
     */
    void setCanInitFlag(boolean canInit);

    /**
     * 获取当前的fragment名称
     * @return fragment名称
     */
    String currentFragmentName();

    /**
     * No documented contract. The call returns nothing and reports no result.
     */
    void dismissPop();

    /**
     * 选中之前
     * @param saveBean
     * @param position
     */
    void beforeSelect(ExecuteQueueSaveBean saveBean, int position);
}
