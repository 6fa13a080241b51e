/*
 * Contract between the combined-path editing screen and its presenter. The presenter pulls drawing
 * state from the view: the last radius, the angle, the canvas Matrix, the map height, the
 * screen-centre and connect points, the start point and the RouteMultiBean being assembled. It
 * pushes results back: points to draw, queue drawing data, the added count, area, title, the
 * drawer, the connect layer and the clean-mode popups. The Android types returned here, such as
 * DrawerLayout, View and GsImageView, tie any implementation to a live UI, so these calls belong
 * on the UI thread.
 */
package com.gs.gscontroler.taskexecute.view;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.veldenia.gsservicesdkgenerate.OfflineAutoCover;
import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover;
import com.veldenia.gsservicesdkgenerate.SubTaskCleanModel;
import com.veldenia.gsservicesdkgenerate.TaskCleanModel;
import com.veldenia.gsservicesdkgenerate.WorkModeInfoBean;
import com.gs.gscontroler.base.BaseView;
import com.gs.gscontroler.bean.ExecuteQueueBean;
import com.gs.gscontroler.bean.GridPositionBean;
import com.gs.gscontroler.bean.PathBean;
import com.gs.gscontroler.bean.PositionListBean;
import com.gs.gscontroler.bean.RouteMultiBean;
import com.gs.gscontroler.view.DottedLineView;
import com.gs.gscontroler.view.GsImageView;

import java.util.List;

/**
 * Extends BaseView, so an implementation must also meet that shared view contract.
 */
public interface CombinePathCreateView extends BaseView {

    /**
     * 获取上一次的半径
     */
    float getLastRadius();

    /**
     * 获取角度
     */
    double getAngle();

    /**
     * 获取点位的的屏幕默认坐标
     */
    PointF getConnectPointF();

    /**
     * 获取Drawerlayout
     */
    DrawerLayout getDrawer();

    /**
     * 获取拼接路径的json数据
     */
    RouteMultiBean getGraphBean();

    /**
     * 获取标题栏
     */
    View getTb_title();

    /**
     * 画布
     */
    GsImageView getIv_execute_queue_edit_map();

    /**
     * 屏幕中心坐标值
     */
    PointF getLocationImage();

    /**
     * 获取地图高度
     */
    float getMapHeight();

    /**
     * 获取当前画布的Matrix
     */
    Matrix getMatrix();

    /**
     * 获取起始点位的信息，主要是坐标
     */
    GridPositionBean getStartPoint();

    /**
     * 设置已添加的数量
     */
    void setAlreadyAddNum(int alreadyAddNum);


    /**
     * 设置任务队列的绘制数据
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
     * 增加一个导航位置点
     */
    void addTempPoint(PositionListBean positionListBean);

    /**
     * Draws a point from raw coordinates and an id rather than from a PositionListBean, unlike
     * addTempPoint. showDownLine is passed through to the implementation to decide whether a line
     * is drawn below the point.
     */
    void addPoint(float startWidth, float startHeight, String id, boolean showDownLine
    );

    /**
     * 清除当前所有数据和绘制
     */
    void clearGraphData();


    /**
     * 隐藏可连接路径图标
     */
    void goneConnectView();

    /**
     * 展示可连接路径的图层
     */
    void showConnectView();

    /**
     * 设置任务路径面积
     */
    void setTaskPathArea(Double squre);

    /**
     * 设置当前任务名称
     */
    void setTb_title(String taskNmae);

    /**
     * 执行左侧边栏的显示与隐藏
     */
    void operateDl(boolean open);

    /**
     * 当任务队列为空的时候做出相应的调整
     */
    void showNoData(boolean isNoData);

    /**
     * 更新清洁模式弹窗
     */
    void updateCleanModelPopView(TaskCleanModel taskCleanModel, SubTaskCleanModel subTaskCleanModel, ExecuteQueueBean itemData);


    /**
     * Refreshes the task-wide clean-mode view. It takes only the TaskCleanModel, with no sub-model
     * or queue item.
     */
    void updateGlobalCleanModelView(TaskCleanModel taskCleanModel);

    /**
     * The sub-task variant receives a WorkModeInfoBean together with the queue item, in place of
     * the SubTaskCleanModel that updateCleanModelPopView takes.
     */
    void updateSubCleanModelPopView(TaskCleanModel taskCleanModel, ExecuteQueueBean itemData, WorkModeInfoBean workModeInfoBean);

    /**
     * 设置选择类型
     */
    void setSelectType(int selectType);
}
