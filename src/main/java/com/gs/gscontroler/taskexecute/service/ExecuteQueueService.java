/*
 * Declares the Retrofit calls this client makes to the robot's /gs-robot HTTP service: reading and
 * changing saved task queues, starting, pausing, resuming and stopping them, polling work status
 * and completion, and fetching or generating the paths and positions of a named map. Most data
 * reads send the map as the map_name query parameter. Commands that change server state reply with
 * a String payload. Every method except getRealPosition wraps its payload in CommonResponseBean,
 * and getRealPosition returns RealPositionBean bare. Each method returns an RxJava 1 Observable,
 * and the request runs only when that Observable is subscribed. fixPointPathData and graphPathData
 * send the same GET to graph_path_data with the same two parameters.
 */
package com.gs.gscontroler.taskexecute.service;

import com.veldenia.gsservicesdkgenerate.OfflineAutoCover;
import com.veldenia.gsservicesdkgenerate.PathData;
import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover;
import com.google.gson.JsonObject;
import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.bean.CurrentWorkStatusBean;
import com.gs.gscontroler.bean.ExecuteQueueContinueBean;
import com.gs.gscontroler.bean.ExecuteQueueSaveBean;
import com.gs.gscontroler.bean.MapListBean;
import com.gs.gscontroler.bean.NewPathDataBean;
import com.gs.gscontroler.bean.PositionListBean;
import com.gs.gscontroler.bean.RealPositionBean;
import com.gs.gscontroler.bean.RouteMultiBean;
import com.gs.gscontroler.bean.RoutePathBean;
import com.gs.gscontroler.bean.RoutePathListBean;
import com.gs.gscontroler.bean.RouteSpecialCheckBean;
import com.gs.gscontroler.bean.SetConfigBean;
import com.gs.gscontroler.bean.TaskCompletionBean;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ExecuteQueueService {

    /**
     * 获取任务队列
     */
    @GET("/gs-robot/data/task_queues")
    Observable<CommonResponseBean<List<ExecuteQueueSaveBean>>> taskQueues(@Query("map_name") String mapName);

  /**
     * 放弃未完成的路径任务
     */
    @GET("/gs-robot/cmd/abandon_unfilled_path_task")
    Observable<CommonResponseBean<String>> abandonUnfilledPathTask(@Query("map_name") String mapName);


    /**
     * 删除任务队列
     */
    @GET("/gs-robot/cmd/delete_task_queue")
    Observable<CommonResponseBean<String>> deleteTaskQueue(@Query("map_name") String mapName, @Query("task_queue_name") String task_queue_name);

    /**
     * 开始任务队列
     */
    @POST("/gs-robot/cmd/start_task_queue")
    Observable<CommonResponseBean<String>> startTaskQueue(@Body ExecuteQueueSaveBean bean);

    /**
     * 停止任务队列
     */
    @GET("/gs-robot/cmd/stop_task_queue")
    Observable<CommonResponseBean<String>> stopTaskQueue();

    /**
     * 停止当前任务
     */
    @GET("/gs-robot/cmd/stop_current_task")
    Observable<CommonResponseBean<String>> stopCurrentTask();

    /**
     * 查询当前运行状态
     */
    @GET("/gs-robot/real_time_data/work_status")
    Observable<CommonResponseBean<CurrentWorkStatusBean>> currentWorkStatus();

    /**
     * 上报任务日志
     */
    @GET("/gs-robot/cmd/send_task_report")
    Observable<CommonResponseBean<String>> sendTaskReport(@Query("task_queue_id") String task_queue_id,
                                                          @Query("execute_time") String execute_time
    );

    /**
     * 任务异常状态通知
     */
    @GET("/gs-robot/real_time_data/task_queue_exceptions")
    Observable<CommonResponseBean<String >> taskQueueExecptions();

    /**
     * 保存任务队列
     */
    @POST("/gs-robot/cmd/save_task_queue")
    Observable<CommonResponseBean<String>> saveTaskQueue(@Body ExecuteQueueSaveBean bean);

    /**
     * 获取参数列表
     */
    @GET("/gs-robot/data/robot_param_list")
    Observable<CommonResponseBean<List<SetConfigBean>>> robotParamList();

    /**
     * 获取任务完成情况
     */
    @GET("/gs-robot/data/current_task_queue_log")
    Observable<CommonResponseBean<TaskCompletionBean>> currentTaskQueueLog();

    /**
     * 判断任务队列是否已完成
     */
    @GET("/gs-robot/cmd/is_task_queue_finished")
    Observable<CommonResponseBean<Boolean>> isTaskQueueFinished();

    /**
     * 暂停任务队列
     */
    @GET("/gs-robot/cmd/pause_task_queue")
    Observable<CommonResponseBean<String>> pauseTaskQueue();

    /**
     * 恢复任务队列
     */
    @GET("/gs-robot/cmd/resume_task_queue")
    Observable<CommonResponseBean<String>> resumeTaskQueue();

    /**
     * 获取当前任务
     */
    @GET("/gs-robot/data/get_current_task_status")
    Observable<CommonResponseBean<CurrentWorkStatusBean>> requestUnfinishedTask();

    /**
     * 获取未完成任务
     */
    @GET("/gs-robot/data/unfilled_path")
    Observable<CommonResponseBean<List<ExecuteQueueContinueBean>>> unfilledPath(@Query("map_name") String mapName);

    /**
     * 判断当前路径是否存在
     */
    @GET("/gs-robot/cmd/is_graph_path_exist")
    Observable<CommonResponseBean<String>> checkFixPointPath(@Query("graph_path_name") String graphPathName, @Query("map_name") String mapName);

    /**
     * 获取两点路径
     */
    @GET("/gs-robot/data/graph_paths")
    Observable<CommonResponseBean<List<RouteMultiBean>>> graphPaths(@Query("map_name") String mapName);

    /**
     * 删除任务队列里的动态路径
     */
    @GET("/gs-robot/cmd/delete_dynamic_path")
    Observable<CommonResponseBean<String>> deleteDynamicPath(@Query("map_name") String mapName, @Query("path_name") String path_name);

    /**
     * 获取定点路径数据(即利用路径点点击生成的路径)
     */
    @GET("/gs-robot/data/graph_path_data")
    Observable<CommonResponseBean<RouteMultiBean>> fixPointPathData(@Query("map_name") String mapName, @Query("graph_path_name") String graphPathName);

    /**
     * 请求两路径点之间的路径数据
     */
    @GET("/gs-robot/data/graph_path_data")
    Observable<CommonResponseBean<RouteMultiBean>> graphPathData(@Query("map_name") String mapName, @Query("graph_path_name") String graphPathName);

    /**
     * 根据路径点路劲名称获取点位
     */
    @POST("/gs-robot/data/graph_data")
    Observable<CommonResponseBean<List<NewPathDataBean>>> graphData(@Body JsonObject data);

    /**
     * 根据路劲点生成路径
     */
    @POST("/gs-robot/cmd/generate_graph_path")
    Observable<CommonResponseBean<String>> genPathByPoints(@Body RouteMultiBean bean);

    /**
     * 预览动态路径
     */
    @POST("/gs-robot/cmd/preview_dynamic_path")
    Observable<CommonResponseBean<PathData>> previewDynamicPath(@Body RealTimeAutoCover bean);

    /**
     * 请求该地图下所有路劲数据
     */
    @GET("/gs-robot/data/paths")
    Observable<CommonResponseBean<List<RoutePathListBean>>> getPaths(@Query("map_name") String mapName);

    /**
     * 请求该地图下所有动态路径
     */
    @GET("/gs-robot/data/dynamic_paths")
    Observable<CommonResponseBean<List<RealTimeAutoCover>>> dynamicPaths(@Query("map_name") String mapName);

    /**
     * 请求该地图下所有巡检任务
     */
    @GET("/gs-robot/data/inspection_paths")
    Observable<CommonResponseBean<List<RealTimeAutoCover>>> getInspectionTasks(@Query("map_name") String mapName);


    /**
     * 将路径点加入到服务端
     */
    @POST("/gs-robot/cmd/position/add_position")
    Observable<CommonResponseBean<String>> addNaviPoint(@Body PositionListBean bean);

    /**
     * 生成有未完成路径点的路线
     */
    @POST("/gs-robot/cmd/generate_unfilled_path")
    Observable<CommonResponseBean<String>> generateUnfilledPath(@Body List<ExecuteQueueContinueBean> bean, @Query("map_name") String mapName);

    /**
     * 验证路径
     */
    @POST("/gs-robot/cmd/verify_graph_line")
    Observable<CommonResponseBean<String>> checkTwoPointPath(@Body RouteSpecialCheckBean bean);

    /**
     * 请求路径数据
     */
    @GET("/gs-robot/data/path_data")
    Observable<CommonResponseBean<RoutePathBean>> requestPathData(@Query("map_name") String mapName, @Query("path_name") String path_name);

    /**
     * 请求路劲数据
     */
    @GET("/gs-robot/data/path_data_list")
    Observable<CommonResponseBean<NewPathDataBean>> pathDataList(@Query("map_name") String mapName, @Query("path_name") String path_name);

    /**
     * 获取机器人实际位置
     */
    @GET("/gs-robot/real_time_data/position")
    Observable<RealPositionBean> getRealPosition();

    /**
     * 获取离线覆盖路径列表
     */
    @GET("/gs-robot/data/offline_paths")
    Observable<CommonResponseBean<List<OfflineAutoCover>>> getOfflineCoverList(@Query("map_name") String mapName);

    /**
     * 获取地图下的所有点位
     */
    @GET("/gs-robot/data/positions")
    Observable<CommonResponseBean<List<PositionListBean>>> getPositionList(@Query("map_name") String mapName);

    /**
     * 继续未完成任务(走的是继续未完成的那条路径)
     */
    @GET("/gs-robot/cmd/recovery_current_task")
    Observable<CommonResponseBean<String >> continueUnfinish();

    /**
     * 获取所有地图名称
     */
    @GET("/gs-robot/data/maps")
    Observable<CommonResponseBean<List<MapListBean>>> getMapList();

    /**
     * 取拼路径绘制页面的unfilledpath(走的是继续未完成的那条路径)
     */
    @GET("/gs-robot/data/unfilled_path_data")
    Observable<CommonResponseBean<NewPathDataBean>> unfilledNewPathData(@Query("map_name") String mapName);


}
