/*
 * Declares the robot's HTTP API as a Retrofit interface: each method maps one endpoint under
 * /gs-robot to a GET or POST, binds its arguments as query parameters or a request body, and
 * returns an RxJava Observable of the parsed reply. Most replies are wrapped in CommonResponseBean
 * with the payload type as its generic argument. Because every path starts with "/", Retrofit
 * resolves it against the host root of the base URL, so any path segment in the base URL is
 * dropped. No request is sent until the returned Observable is subscribed.
 */
package com.gs.gscontroler.home.service;

import com.veldenia.gsservicesdkgenerate.SubTaskCleanModel;
import com.veldenia.gsservicesdkgenerate.WorkModeInfoBean;
import com.gs.gscontroler.bean.AutoSleep;
import com.gs.gscontroler.bean.CheckVersionBean;
import com.gs.gscontroler.bean.CleanModel;
import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.bean.CurrentInitializeStatusBean;
import com.gs.gscontroler.bean.CurrentWorkStatusBean;
import com.gs.gscontroler.bean.ExecuteQueueSaveBean;
import com.gs.gscontroler.bean.LoadMapResult;
import com.gs.gscontroler.bean.MapListBean;
import com.gs.gscontroler.bean.PositionListBean;
import com.gs.gscontroler.bean.RobotInfoBean;
import com.gs.gscontroler.bean.SetConfigBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface HomeService {
    @GET("/gs-robot/cmd/ping")
    Observable<CommonResponseBean<String>> pingToRobot();

    /**
     * Shares the ping endpoint with pingToRobot and only adds device_id; a null deviceId makes
     * Retrofit omit the parameter, so the call then matches pingToRobot.
     */
    @GET("/gs-robot/cmd/ping")
    Observable<CommonResponseBean<String>> pingToRobotOnDeviceId(@Query("device_id") String deviceId);

    @GET("/gs-robot/cmd/is_load_map_finished")
    Observable<CommonResponseBean<Boolean>> isLoadMapFinished();

    @GET("/gs-robot/data/maps")
    Observable<CommonResponseBean<List<MapListBean>>> getMapList();

    @GET("/gs-robot/data/robot_param_list")
    Observable<CommonResponseBean<List<SetConfigBean>>> robotParamList();

    @GET("/gs-robot/cmd/use_map")
    Observable<CommonResponseBean<String>> useMap(@Query("map_name") String name);

    /**
     * Unlike the other calls, the reply is parsed straight into CurrentInitializeStatusBean
     * without the CommonResponseBean wrapper, so the bean's fields must match the top level of the
     * response.
     */
    @GET("/gs-robot/real_time_data/current_initialize_status")
    Observable<CurrentInitializeStatusBean> currentInitializeStatus();

    @GET("/gs-robot/real_time_data/work_status")
    Observable<CommonResponseBean<CurrentWorkStatusBean>> currentWorkStatus();

    @GET("/gs-robot/cmd/delete_path")
    Observable<CommonResponseBean<String>> deletePath(@Query("map_name") String mapName, @Query("path_name") String pathName);

    @GET("/gs-robot/cmd/delete_offline_path")
    Observable<CommonResponseBean<String>> deleteOfflineCoverPath(@Query("map_name") String mapName, @Query("path_name") String pathName);

    /**
     * Uses the query key graph_path_name where the other delete calls use path_name.
     */
    @GET("/gs-robot/cmd/delete_graph_path")
    Observable<CommonResponseBean<String>> deleteFixPointPath(@Query("map_name") String mapName, @Query("graph_path_name") String pathName);

    /**
     * Hits the same rename_path endpoint as renamePath and differs from it only by the extra
     * operation_type parameter.
     */
    @GET("/gs-robot/cmd/rename_path")
    Observable<CommonResponseBean<String>> copyPath(@Query("map_name") String mapName, @Query("origin_path_name") String originPathName, @Query("new_path_name") String newPathName, @Query("operation_type") String operationType);

    @GET("/gs-robot/cmd/delete_task_queue")
    Observable<CommonResponseBean<String>> deleteTaskQueue(@Query("map_name") String mapName, @Query("task_queue_name") String taskName);

    /**
     * Rename calls use two key styles: task queues and fixed-point paths send origin_name and
     * new_name, the other path kinds send origin_path_name and new_path_name.
     */
    @GET("/gs-robot/cmd/rename_task_queue")
    Observable<CommonResponseBean<String>> renameTaskQueue(@Query("map_name") String mapName, @Query("origin_name") String originName, @Query("new_name") String newName);

    @GET("/gs-robot/cmd/rename_graph_path")
    Observable<CommonResponseBean<String>> renameFixPointPath(@Query("map_name") String mapName, @Query("origin_name") String originName, @Query("new_name") String newName);

    @GET("/gs-robot/cmd/rename_path")
    Observable<CommonResponseBean<String>> renamePath(@Query("map_name") String mapName, @Query("origin_path_name") String originName, @Query("new_path_name") String newName);

    @GET("/gs-robot/cmd/rename_dynamic_path")
    Observable<CommonResponseBean<String>> renameRealTimePath(@Query("map_name") String mapName, @Query("origin_path_name") String originName, @Query("new_path_name") String newName);

    @GET("/gs-robot/cmd/rename_inspection_path")
    Observable<CommonResponseBean<String>> renameInspectionTask(@Query("map_name") String mapName, @Query("origin_path_name") String originName, @Query("new_path_name") String newName);

    @GET("/gs-robot/cmd/rename_offline_path")
    Observable<CommonResponseBean<String>> renameOfflineTask(@Query("map_name") String mapName, @Query("origin_path_name") String originName, @Query("new_path_name") String newName);

    @GET("/gs-robot/data/task_queues")
    Observable<CommonResponseBean<List<ExecuteQueueSaveBean>>> taskQueues(@Query("map_name") String mapName);

    /**
     * Sends the whole ExecuteQueueSaveBean as the body; it is the same type taskQueues returns, so
     * a queue read there can be edited and saved back.
     */
    @POST("/gs-robot/cmd/save_task_queue")
    Observable<CommonResponseBean<String>> saveTaskQueue(@Body ExecuteQueueSaveBean queueSave);

    /**
     * POSTs a string map to the device_controller endpoint and expects a list of CleanModel back;
     * the map is the entire request body, so the caller supplies every field.
     */
    @POST("/gs-robot/cmd/device_controller")
    Observable<CommonResponseBean<List<CleanModel>>> getCleanModels(@Body Map<String, String> requestBody);

    @GET("/gs-robot/data/polish_modes")
    Observable<CommonResponseBean<List<CleanModel>>> getPolisherCleanModels();

    @GET("/gs-robot/data/get_work_mode_info")
    Observable<CommonResponseBean<WorkModeInfoBean>> getWorkModeInfo(@Query("id") String id);

    @GET("/gs-robot/info")
    Observable<CommonResponseBean<RobotInfoBean>> getRobotInfo();

    /**
     * Reads the same info endpoint as getRobotInfo; the two differ only in which bean the payload
     * is mapped to.
     */
    @GET("/gs-robot/info")
    Observable<CommonResponseBean<CheckVersionBean>> checkConsoleVersion();

    @GET("/gs-robot/data/get_current_init_point")
    Observable<CommonResponseBean<PositionListBean>> getLastPoint();

    /**
     * The body is a map of maps of doubles, giving a two-level request body whose inner values are
     * numbers.
     */
    @POST("/gs-robot/cmd/move")
    Observable<CommonResponseBean<String>> moveSweeper(@Body Map<String, Map<String, Double>> requestBody);

    /**
     * Unlike the other map-scoped calls, identifies the map by a mapId parameter rather than
     * map_name.
     */
    @GET("/gs-robot/data/subtask_work_modes")
    Observable<CommonResponseBean<SubTaskCleanModel>> getSubTaskWorkModes(@Query("mapId") String mapId);

    @GET("/gs-robot/cmd/initialize_directly")
    Observable<CommonResponseBean<String>> initializeDirectly(@Query("map_name") String mapName, @Query("init_point_name") String init_point_name);

    @GET("/gs-robot/data/get_sleep_mode_param")
    Observable<CommonResponseBean<AutoSleep>> getSleepParam();

    /**
     * Both this call and isAsyncLoadMapFinished return LoadMapResult, so the start reply and later
     * status replies can be handled by the same code.
     */
    @GET("/gs-robot/cmd/async_load_map")
    Observable<CommonResponseBean<LoadMapResult>> asyncLoadMap(@Query("map_name") String mapName);

    @GET("/gs-robot/cmd/is_async_load_map_finished")
    Observable<CommonResponseBean<LoadMapResult>> isAsyncLoadMapFinished();

    /**
     * Mixes both binding styles: map and queue names travel as query parameters while the
     * StainsConfig list is the POST body.
     */
    @POST("/gs-robot/cmd/update_oil_args")
    Observable<CommonResponseBean<String>> updateOilArgs(@Query("map_name") String map_name, @Query("task_queue_name") String task_queue_name, @Body ArrayList<StainsConfig> body);
}
