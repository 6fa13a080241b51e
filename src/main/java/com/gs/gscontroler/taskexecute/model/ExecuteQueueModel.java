/*
 * The model contract behind the execute-queue screens. It offers lookups by name for positions,
 * recorded paths, graph paths, groups and cover tasks, methods that register new beans, and
 * sweeper widths and map height. Longer work comes in two styles: rx Observables for path data,
 * graph data and queue composition, and void methods that deliver several results at once through
 * rx Action2, Action5 or Action8 callbacks. The void no-argument members, such as onDestroy,
 * cancelCalculate and clearNewPathDataBean, can act only on the implementation's own state.
 */
package com.gs.gscontroler.taskexecute.model;

import android.graphics.Point;

import androidx.annotation.CheckResult;

import com.veldenia.gsservicesdkgenerate.OfflineAutoCover;
import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover;
import com.google.gson.JsonObject;
import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.bean.CurrentWorkStatusBean;
import com.gs.gscontroler.bean.ExecuteQueueBean;
import com.gs.gscontroler.bean.ExecuteQueueContinueBean;
import com.gs.gscontroler.bean.ExecuteQueueSaveBean;
import com.gs.gscontroler.bean.NewPathDataBean;
import com.gs.gscontroler.bean.PathBean;
import com.gs.gscontroler.bean.PositionListBean;
import com.gs.gscontroler.bean.RouteMultiBean;
import com.gs.gscontroler.bean.RoutePathBean;
import com.gs.gscontroler.bean.RoutePathListBean;
import com.gs.gscontroler.view.DottedLineView;
import com.trello.rxlifecycle.LifecycleTransformer;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action2;
import rx.functions.Action5;
import rx.functions.Action8;

public interface ExecuteQueueModel {
    List<PositionListBean> getPositionListBeen();

    List<RoutePathListBean> getRoutePathListBeen();

    List<RoutePathBean> getRoutePathBeen();

    List<RouteMultiBean> getRouteMultiBeen();

    List<RouteMultiBean> getPathGroupListOnly();

    List<RouteMultiBean> getPathListAndGroup();

    List<RouteMultiBean.PathsBean> getGraphPathsList();

    List<RouteMultiBean.GroupPathBean> getGraphGroupBeen();

    List<RealTimeAutoCover> getRealTimeAutoCover();

    PositionListBean getPositionListBeanByName(String positionName);

    /**
     * Returns the bean directly, while getRoutePathBeanByName takes the same kind of name but
     * delivers the bean through an Observable, so callers choose between a synchronous and an
     * asynchronous lookup.
     */
    RoutePathBean getRoutePathBean(String pathName);

    RoutePathListBean getRoutePathListBean(String pathName);

    RouteMultiBean getRouteMultiBeanByName(String routeMultiName);

    RealTimeAutoCover getRealTimeAutoAutoCoverForName(String name);

    String getTaskName(ExecuteQueueBean executeQueueBean);

    Observable<RoutePathBean> getRoutePathBeanByName(String pathName);

    String loopGetBoolAction(int index, String typeName, List<RouteMultiBean.PointsBean> pointsBeen);

    void checkAndAddPosition(PositionListBean positionListBean);

    void checkAndAddRecordPath(RoutePathListBean routePathListBean);

    void checkAndAddSketchPath(RouteMultiBean routeMultiBean);

    void addPositionListBean(PositionListBean positionListBean);

    void addGraphPath(RouteMultiBean routeMultiBean);

    void onDestroy();

    double getSweeperRightSpreadWidth();

    double getSweeperLeftSpreadWidth();

    double getSweeperWidth();

    RouteMultiBean getMultiByGraphNameAndPathName(String graphName, String graphPathName);

    RouteMultiBean getMultiByGraphNameAndGroupName(String graphName, String graphPathGroupName);

    boolean isRunUnFilledPath(List<ExecuteQueueBean> executeQueueBeen);

    /**
     * Has no return value: the point lists, the two PathBean lists, one RouteMultiBean and the
     * cover tasks all arrive together in a single Action5 call.
     */
    void getUnfillPath(List<ExecuteQueueBean> executeQueueBeen, Action5<List<List<Point>>, List<PathBean>, List<PathBean>, RouteMultiBean, List<RealTimeAutoCover>> action);

    @CheckResult
    <T> LifecycleTransformer<T> bindOnDestroy();

    RouteMultiBean createRouteMultiBean(List<RouteMultiBean> routeMultiBeen);

    List<PathBean> getDrawRecordPath(NewPathDataBean newPathDataBean);

    Observable<NewPathDataBean> getNewPathDataBean(String pathName);

    void clearNewPathDataBean();

    /**
     * Emits one NewPathDataBean for a graph and path name, whereas getGraphData takes the same two
     * arguments but emits a list wrapped in CommonResponseBean.
     */
    Observable<NewPathDataBean> getGraphPathNewPathData(String graphName, String pathName);

    /**
     * The two segmentation methods differ only in their Action8 type arguments. Here the sixth and
     * seventh are a List of point lists and one RealTimeAutoCover list; in
     * segmentationExecuteQueueList they are two RealTimeAutoCover lists.
     */
    void segmentationExecuteQueueRunList(List<ExecuteQueueBean> executeQueueBeen, Action8<List<PositionListBean>, RouteMultiBean, List<PathBean>, List<PathBean>, List<DottedLineView.DottedLineBean>, List<List<Point>>, List<RealTimeAutoCover>, List<OfflineAutoCover>> action8);

    void segmentationExecuteQueueList(List<ExecuteQueueBean> executeQueueList, Action8<List<PositionListBean>, RouteMultiBean, List<PathBean>, List<PathBean>, List<DottedLineView.DottedLineBean>, List<RealTimeAutoCover>, List<RealTimeAutoCover>, List<OfflineAutoCover>> action8);

    void cancelCalculate();

    /**
     * Results reach the caller as String emissions to the given Subscriber, not as a return value.
     */
    void updateModel(Subscriber<String> subscriber);

    Observable<CommonResponseBean<List<NewPathDataBean>>> getGraphData(String graphName, String pathName);

    Observable<List<ExecuteQueueBean>> requestExecuteQueueComposeBean(String mapName, ExecuteQueueSaveBean executeQueueSaveBean);

    void checkAndAddTask(ExecuteQueueSaveBean executeQueueSaveBean);

    List<ExecuteQueueSaveBean> getExecuteQueueSaveBeen();

    ExecuteQueueSaveBean getExecuteQueueSaveByName(String name);

    List<RealTimeAutoCover> getInspectionTask();

    List<OfflineAutoCover> getOfflineAutoCover();

    RealTimeAutoCover getInspectionTaskForName(String name);

    OfflineAutoCover getOfflineAutoCoverForName(String name);

    JsonObject getSaveJsonObject(String type, String startName, String endName);

    RoutePathListBean getRoutePathListBeanForName(String name);

    /**
     * Results come back through one Action2 call: a PathBean list and a map from String keys to
     * lists of ExecuteQueueContinueBean.
     */
    void resumeWalkedTask(List<ExecuteQueueBean> executeQueueBeen, List<ExecuteQueueContinueBean> executeQueueContinueBeen, CurrentWorkStatusBean.TaskStatusBean.TaskBean task, Action2<List<PathBean>, Map<String, List<ExecuteQueueContinueBean>>> action2);

    Map<String, Integer> getTypeInPosition(List<ExecuteQueueBean> executeQueueBeens, String typePathMess, String typeGraphPathMess);

    int getMapHeight();
}
