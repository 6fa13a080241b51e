/*
 * Retrofit declaration of the HTTP interface to the robot. It covers maps, recorded paths, graph
 * (curve) paths, path groups, task queues, robot parameters, devices and real-time data. Each
 * method turns into a request against the base URL it is built with, and the result arrives
 * through an RxJava 1 Observable, which sends its request when subscribed. Long jobs come in
 * pairs: an async command starts the work, and a matching is_..._finished endpoint is queried
 * afterwards to learn whether it is done. Most replies are wrapped in CommonResponseBean. The
 * laser, position and map image endpoints return their payload unwrapped.
 */
package com.gs.gscontroler.route.service;

import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.bean.CurrentWorkStatusBean;
import com.gs.gscontroler.bean.ExecuteQueueSaveBean;
import com.gs.gscontroler.bean.LaserPointBean;
import com.gs.gscontroler.bean.MapListBean;
import com.gs.gscontroler.bean.NewPathDataBean;
import com.gs.gscontroler.bean.OperateDeviceBean;
import com.gs.gscontroler.bean.PositionListBean;
import com.gs.gscontroler.bean.RealPositionBean;
import com.gs.gscontroler.bean.RouteActionTypeBean;
import com.gs.gscontroler.bean.RouteActionUpdateBean;
import com.gs.gscontroler.bean.RouteManualDrawPathCheckBean;
import com.gs.gscontroler.bean.RouteMultiBean;
import com.gs.gscontroler.bean.RoutePathBean;
import com.gs.gscontroler.bean.RoutePathGroupBean;
import com.gs.gscontroler.bean.RoutePathListBean;
import com.gs.gscontroler.bean.RouteProgressBean;
import com.gs.gscontroler.bean.RouteSpecialCheckBean;
import com.gs.gscontroler.bean.RouteSubmitPathGroupBean;
import com.gs.gscontroler.bean.SetConfigBean;
import com.gs.gscontroler.bean.StrStrBean;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

import rx.Observable;

/**
 * Every path begins with "/", so Retrofit resolves it from the host root of the base URL and drops
 * any path segment the base URL carries. Changing a base URL to include a prefix therefore has no
 * effect unless these leading slashes are removed.
 */
public interface RouteService {

    /**
     *获取地图列表
     */
    @GET("/gs-robot/data/maps")
    Observable<CommonResponseBean<List<MapListBean>>> getMapList();
    /**
     *获取浮点列表
     * data/positions?map_name=<地图名>
     */
    @GET("/gs-robot/data/positions")
    Observable<CommonResponseBean<List<PositionListBean>>> getPositionList(@Query("map_name") String mapName);
    /**
     *获取线路列表
     * data/paths?map_name=<地图名>
     */
    @GET("/gs-robot/data/paths")
    Observable<CommonResponseBean<List<RoutePathListBean>>> getPaths(@Query("map_name") String mapName);
    /**
     *获取线路组列表
     * data/path_groups?map_name=<地图名>
     */
    @GET("/gs-robot/data/path_groups")
    Observable<CommonResponseBean<List<RoutePathGroupBean>>> getPathGroupList(@Query("map_name") String mapName);

    //校验曲线地图线路
    @POST("/gs-robot/cmd/verify_graph_line")
    Observable<CommonResponseBean<String>> checkTwoPointPath(@Body RouteSpecialCheckBean routeMultiBean);
    //校验节点连线
    @POST ("/gs-robot/cmd/verify_graph")
    Observable<CommonResponseBean<String>> validateFixPointPath(@Body RouteMultiBean routeMultiBean);
    //校验手绘曲线线路
    @POST("/gs-robot/cmd/verify_graph_path")
    Observable<CommonResponseBean<Boolean>> verifyGraphPath(@Body RouteManualDrawPathCheckBean checkBean);
    //根据节点生成曲线
    @POST("/gs-robot/cmd/generate_graph_path")
    Observable<CommonResponseBean<String>> genPathByPoints(@Body RouteMultiBean routeMultiBean);


    //使用地图
    @GET("/gs-robot/cmd/use_map")
    Observable<CommonResponseBean<String>> useMap(@Query("map_name")String map_name);
    //曲线采点 是否成功
    @GET("/gs-robot/cmd/generate_graph_area_path")
    Observable<CommonResponseBean<String>> generateGraphAreaPath(@Query("map_name") String m_map_name, @Query("graph_name") String m_graph_name, @Query("graph_path_name") String m_path_name);
    //曲线采点生成 是否成功
    @GET("/gs-robot/cmd/async_generate_graph_area_path")
    Observable<CommonResponseBean<String>> asyncGenerateGraphAreaPath(@Query("map_name") String m_map_name, @Query("graph_name") String m_graph_name, @Query("graph_path_name") String m_path_name);
    //曲线采点生成 是否成功
    @GET("/gs-robot/cmd/is_generate_graph_area_path_finished")
    Observable<CommonResponseBean<String>> isGenerateGraphAreaPathFinished();
    //曲线采点完成
    @GET("/gs-robot/cmd/async_stop_record_area")
    Observable<CommonResponseBean<String>> asyncStopRecordArea();
    //曲线采点完成是否成功
    @GET("/gs-robot/cmd/is_stop_record_area_finished")
    Observable<CommonResponseBean<String>> isStopRecordAreaFinished();
    //曲线删除
    @GET("/gs-robot/cmd/delete_graph_path")
    Observable<CommonResponseBean<String>> deleteFixPointPath(@Query("map_name")String m_map_name,@Query("graph_path_name")String graph_path_name);
    //曲线 重命名<地图名>&origin_name=<原曲线名称>&new_name=<修改后曲线名称
    @GET("/gs-robot/cmd/rename_graph_path")
    Observable<CommonResponseBean<String>> renameFixPointPath(@Query("map_name") String map_name, @Query("origin_name") String origin_name, @Query("new_name") String new_name);
    //曲线 修改
    @POST("/gs-robot/cmd/update_graph_path")
    Observable<CommonResponseBean<String>> updateFixPointPath(@Body RouteMultiBean m_fix_path);
    //曲线 验证
    @GET("/gs-robot/cmd/is_graph_path_exist")
    Observable<CommonResponseBean<String>> checkFixPointPath(@Query("graph_path_name") String path_name, @Query("map_name") String map_name);
    //曲线 数据
    @GET("/gs-robot/data/graph_paths")
    Observable<CommonResponseBean<List<RouteMultiBean>>> fixPointPath(@Query("map_name") String map_name);
    //根据曲线名称请求
    @GET("/gs-robot/data/graph_path_data")
    Observable<CommonResponseBean<RouteMultiBean>> fixPointPathData(@Query("map_name") String map_name, @Query("graph_path_name") String path_name);
    //曲线播放是否完成
    @GET("/gs-robot/cmd/is_play_graph_path_finished")
    Observable<CommonResponseBean<String>> isPlayFixPointPathFinished();
    //开始播放曲线
    @GET("/gs-robot/cmd/start_play_graph_path")
    Observable<CommonResponseBean<String>> startPlayFixPointPath(@Query("map_name") String map_name, @Query("graph_name") String m_graph_name, @Query("graph_path_name") String m_path_name);
    //暂停播放曲线
    @GET("/gs-robot/cmd/pause_play_graph_path")
    Observable<CommonResponseBean<String>> pausePlayFixPointPath();
    //恢复播放曲线
    @GET("/gs-robot/cmd/resume_play_graph_path")
    Observable<CommonResponseBean<String>> resumePlayFixPointPath();
    //停止播放曲线
    @GET("/gs-robot/cmd/stop_play_graph_path")
    Observable<CommonResponseBean<String>> stopPlayFixPointPath();
    //取消记录线路
    @GET("/gs-robot/cmd/cancel_record_path")
    Observable<CommonResponseBean<String>> cancelRecordPath();

    /**
     * Cancels an area recording, the counterpart of cancelRecordPath for recordings begun with
     * startRecordArea. It takes no arguments, so it acts on whatever recording the robot currently
     * holds.
     */
    @GET("/gs-robot/cmd/cancel_record_area")
    Observable<CommonResponseBean<String>> cancelRecordArea();

    /**
     * Sends the edited point as a JSON body through the configured converter rather than as query
     * parameters. The robot's reply comes back as the String payload of CommonResponseBean.
     */
    @POST ("/gs-robot/cmd/update_path_point")
    Observable<CommonResponseBean<String>> updateRouteAction(@Body RouteActionUpdateBean routeActionBean);
    //开始记录线路
    @GET("/gs-robot/cmd/start_record_path")
    Observable<CommonResponseBean<String>> startRecordPath(@Query("map_name") String m_map_name, @Query("path_name") String m_path_name, @Query("record_status") String m_record_status, @Query("optimization_path") boolean m_optimization_path);
    //开始记录区域
    @GET("/gs-robot/cmd/start_record_area")
    Observable<CommonResponseBean<String>> startRecordArea(@Query("map_name") String m_map_name, @Query("path_name") String m_path_name, @Query("record_status") String m_record_status);
    //停止记录线路 ： gs-robot/cmd/stop_record_path
    @GET("/gs-robot/cmd/stop_record_path")
    Observable<CommonResponseBean<String>> stopRecordPath();

    //gs-robot/cmd/stop_record_area
    @GET("/gs-robot/cmd/stop_record_area")
    Observable<CommonResponseBean<String>> stopRecordArea();

    /**
     * Posts the queue as the request body, and the String payload carries the robot's answer.
     */
    @POST ("/gs-robot/cmd/save_task_queue")
    Observable<CommonResponseBean<String>> saveTaskQueue(@Body ExecuteQueueSaveBean saveLinePathBean);

    /**
     * Takes the same ExecuteQueueSaveBean type as saveTaskQueue but posts it to
     * create_oil_path_task, so one bean shape serves both kinds of task. A change to that bean
     * affects both endpoints.
     */
    @POST ("/gs-robot/cmd/create_oil_path_task")
    Observable<CommonResponseBean<String>> saveStainsTask(@Body ExecuteQueueSaveBean saveLinePathBean);

    /**
     * Reads playback progress from the real_time_data group, not the cmd group. It has no
     * parameters, so it reports on the playback that is active on the robot.
     */
    @GET("/gs-robot/real_time_data/play_path_completion")
    Observable<CommonResponseBean<RouteProgressBean>> playPathCompletion();
    //获取机器人参数列表（包括机器人所有的可以设置的参数）
    @GET("/gs-robot/data/robot_param_list")
    Observable<CommonResponseBean<List<SetConfigBean>>> robotParamList();
    //修改参数：		/gs-robot/cmd/modify_robot_param
    @POST("/gs-robot/cmd/modify_robot_param")
    Observable<CommonResponseBean<String>> modifyRobotParam(@Body List<SetConfigBean> param);
    //线路组--------------------------------------------
    // 保存线路group
    //http://<机器人ip>:<端口>/gs-robot/cmd/save_path_group
    @POST("/gs-robot/cmd/save_path_group")
    Observable<CommonResponseBean<String>> submitPathGroup(@Body RouteSubmitPathGroupBean pathGroup);

    /**
     * Completion check for a graph path group playback started by startPlayGraphPathGroup. It is
     * separate from isPlayGraphPathFinished and isPlayFinished, which cover single graph paths and
     * recorded paths.
     */
    @GET("/gs-robot/cmd/is_play_graph_path_group_finished")
    Observable<CommonResponseBean<String>> isPlayGraphPathGroupFinished();

    /**
     * Needs the map, the graph and the group name. This differs from startPlayPathGroup, which has
     * no graph_name and plays a group of recorded paths.
     */
    @GET("/gs-robot/cmd/start_play_graph_path_group")
    Observable<CommonResponseBean<String>> startPlayGraphPathGroup(@Query("map_name")String m_map_name,@Query("graph_name")String m_graph_name, @Query("graph_path_group_name")String graph_path_group_name);

    /**
     * Pause, resume and stop for graph path groups take no arguments, so they apply to the group
     * playback currently running on the robot.
     */
    @GET("/gs-robot/cmd/pause_play_graph_path_group")
    Observable<CommonResponseBean<String>>pausePlayGraphPathGroup();

    /**
     * Resumes the graph path group playback that pausePlayGraphPathGroup halted.
     */
    @GET("/gs-robot/cmd/resume_play_graph_path_group")
    Observable<CommonResponseBean<String>>resumePlayGraphPathGroup();

    /**
     * Ends the running graph path group playback. Its endpoint is distinct from stopPlayPathGroup,
     * so the call must match how playback was started.
     */
    @GET("/gs-robot/cmd/stop_play_graph_path_group")
    Observable<CommonResponseBean<String>>stopPlayGraphPathGroup();

    /**
     * The query keys are origin_path_group_name and new_path_group_name. These differ from
     * rename_path (origin_path_name/new_path_name) and rename_graph_path (origin_name/new_name),
     * so each rename must keep its own keys.
     */
    @GET("/gs-robot/cmd/rename_path_group")
    Observable<CommonResponseBean<String>> renamePathGroup(@Query("map_name")String m_map_name,@Query("origin_path_group_name")String g_name,@Query("new_path_group_name")String new_name);

    /**
     * Removes the group named by path_group_name within the given map.
     */
    @GET("/gs-robot/cmd/delete_path_group")
    Observable<CommonResponseBean<String>> deletePathGroup(@Query("map_name")String m_map_name, @Query("path_group_name")String p_g_name);

    /**
     * Not wrapped in CommonResponseBean: the JSON body is converted straight into LaserPointBean.
     * Any status or error fields must therefore be read from that bean itself.
     */
    @GET("/gs-robot/real_time_data/laser_phit")
    Observable<LaserPointBean> getLaserPoint();

    /**
     * Like getLaserPoint, the reply is mapped directly onto RealPositionBean without the common
     * wrapper.
     */
    @GET("/gs-robot/real_time_data/position")
    Observable<RealPositionBean> getRealPosition();

    /**
     * Unlike the other real_time_data reads above, the work status comes inside
     * CommonResponseBean.
     */
    @GET("/gs-robot/real_time_data/work_status")
    Observable<CommonResponseBean<CurrentWorkStatusBean>> currentWorkStatus();
    //添加线路点
    @GET("/gs-robot/cmd/add_path_point")
    Observable<CommonResponseBean<String>> addPathPoint(@Query("map_name") String m_map_name,@Query("path_name") String m_path_name,@Query("point_name") String m_point_name,@Query("percentage") double m_percentage,@Query("type") int m_type);
    //获取线路的设备列表
    @GET("/gs-robot/data/path_data_list")
    Observable<CommonResponseBean<NewPathDataBean>> pathDataList(@Query("map_name") String m_map_name,@Query("path_name") String m_path_name);

    //获取可执行动作列表
    @GET("/gs-robot/data/action_list")
    Observable<CommonResponseBean<List<RouteActionTypeBean>>> actionList();

    //是否加载地图是否成功
    @GET("/gs-robot/cmd/is_load_map_finished")
    Observable<CommonResponseBean<Boolean>> isLoadMapFinished();
    //获取机器人可执行动作设备
    @GET("/gs-robot/data/operational_device_list")
    Observable<CommonResponseBean<List<StrStrBean>>> operationalDeviceList();

    //线路列表设备添加
    @POST("/gs-robot/cmd/add_path_action")
    Observable<CommonResponseBean<String>> addPathAction( @Body List<RouteActionTypeBean> routeActionTypeLists);
    //设置动作设备
    @POST ("/gs-robot/cmd/operate_device")
    Observable<CommonResponseBean<String>> updateOperateDevice(@Body List<OperateDeviceBean> routeActionTypeLists);

    //开始播放 线路
    @GET("/gs-robot/cmd/start_play_path")
    Observable<CommonResponseBean<String>> startPlayPath(@Query("map_name")String m_map_name, @Query("path_name")String m_path_name);

    /**
     * Stops recorded-path playback. It has no arguments and relies on the robot's current playback
     * state.
     */
    @GET("/gs-robot/cmd/stop_play_path")
    Observable<CommonResponseBean<String>> stopPlayPath();

    @GET("/gs-robot/cmd/start_play_path")
    Observable<CommonResponseBean<String>> startPlayPathLoop(@Query("map_name")String m_map_name, @Query("path_name")String m_path_name, @Query("loop")String loop);

    /**
     * Pauses the playback begun by startPlayPath or startPlayPathLoop.
     */
    @GET("/gs-robot/cmd/pause_play_path")
    Observable<CommonResponseBean<String>> pausePlayPath();

    /**
     * Continues the playback halted by pausePlayPath.
     */
    @GET("/gs-robot/cmd/resume_play_path")
    Observable<CommonResponseBean<String>> resumePlayPath();

    /**
     * Completion check for recorded-path playback. Graph paths and path groups have their own
     * is_..._finished endpoints.
     */
    @GET("/gs-robot/cmd/is_play_finished")
    Observable<CommonResponseBean<String>> isPlayFinished();

    /**
     * Plays a group of recorded paths identified only by map and group name. Its control calls are
     * the pause, resume and stop methods below, not the graph_path_group variants.
     */
    @GET("/gs-robot/cmd/start_play_path_group")
    Observable<CommonResponseBean<String>> startPlayPathGroup(@Query("map_name")String m_map_name, @Query("path_group_name")String p_g_name);

    /**
     * Pauses the path group playback started by startPlayPathGroup.
     */
    @GET("/gs-robot/cmd/pause_play_path_group")
    Observable<CommonResponseBean<String>> pausePlayPathGroup();

    /**
     * Resumes the path group playback paused by pausePlayPathGroup.
     */
    @GET("/gs-robot/cmd/resume_play_path_group")
    Observable<CommonResponseBean<String>> resumePlayPathGroup();

    /**
     * Stops the path group playback. The robot's reply is in the String payload.
     */
    @GET("/gs-robot/cmd/stop_play_path_group")
    Observable<CommonResponseBean<String>> stopPlayPathGroup();
    //线路重命名
    @GET("/gs-robot/cmd/rename_path")
    Observable<CommonResponseBean<String>> renamePath( @Query("map_name")String m_map_name,  @Query("origin_path_name")String g_name,  @Query("new_path_name")String new_name);
    //线路列表 拷贝
    @GET("/gs-robot/cmd/rename_path")
    Observable<CommonResponseBean<String>> copyPath( @Query("map_name")String m_map_name,  @Query("origin_path_name")String g_name,  @Query("new_path_name")String new_name,@Query("operation_type")String operation_type);
    //线路删除
    @GET("/gs-robot/cmd/delete_path")
    Observable<CommonResponseBean<String>> deletePath(@Query("map_name")String m_map_name, @Query("path_name")String p_g_name);
    //线路列表 数据
    @GET("/gs-robot/data/path_data")
    Observable<CommonResponseBean<RoutePathBean>> requestPathData(@Query("map_name")String map_name,@Query("path_name")String name);

    /**
     * 查看设备状态
     */
    @GET("/gs-robot/data/device_status")
    Observable<CommonResponseBean<Map<String,String>>> deviceStatus();

    @GET("/gs-robot/data/map_png")
    @Streaming
    Observable<ResponseBody> downMapPng(@Query("map_name") String m_map_name);

    //设置机器人导航速度
    @GET("/gs-robot/cmd/set_navigation_speed_level")
    Observable<CommonResponseBean<String>> setNavigationSpeedLevel(@Query("level")String level);

    //设置机器人速度
    @GET("/gs-robot/cmd/set_speed_level")
    Observable<CommonResponseBean<String>> setSpeedLevel(@Query("level")String level);
}
