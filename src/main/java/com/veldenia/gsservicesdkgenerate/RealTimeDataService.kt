/*
 * Declares Retrofit GET endpoints for reading live robot data, each returning a GsCall of a
 * GsResponseBean that wraps the payload type. Retrofit builds the implementation from these
 * annotations. Every path starts with a slash, so it resolves from the base URL's host root rather
 * than being appended to any base path. No method sends a body, and only one robotStatus overload
 * adds a query parameter.
 */
package com.veldenia.gsservicesdkgenerate

import com.veldenia.commonutillib.http.GsCall
import com.veldenia.commonutillib.http.GsResponseBean
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * No state is kept here, so calls can be made in any order. The two robotStatus overloads reach
 * the same path. The Boolean argument is sent as sumary_info=true or sumary_info=false, while the
 * no-argument form leaves the parameter out. Four endpoints return lists, and scanMapSubmapData
 * returns its payload as a String.
 */
interface RealTimeDataService {

    /**
     * 获取wifi列表
     */
    @GET("/gs-robot/real_time_data/available_wifi_list")
    fun availableWifiList(): GsCall<GsResponseBean<List<AvailableWifiList>>>

    /**
     * 获取底盘当前的速度
     */
    @GET("/gs-robot/real_time_data/cmd_vel")
    fun cmdVel(): GsCall<GsResponseBean<CmdVel>>

    /**
     * 获取经过纠正的gps
     */
    @GET("/gs-robot/real_time_data/current_gps")
    fun currentGps(): GsCall<GsResponseBean<CurrentPosition>>

    /**
     * 获取底盘当前的gps
     */
    @GET("/gs-robot/real_time_data/current_gps_raw")
    fun currentGpsRaw(): GsCall<GsResponseBean<CurrentPosition>>

    /**
     * 获取当前在地图中的位置
     */
    @GET("/gs-robot/real_time_data/current_position")
    fun currentPosition(): GsCall<GsResponseBean<CurrentPosition>>

    /**
     * 初始化是否完成
     */
    @GET("/gs-robot/real_time_data/initialize_status")
    fun initializeStatus(): GsCall<GsResponseBean<InitializeStatus>>

    /**
     * 获取底盘4G数据
     */
    @GET("/gs-robot/real_time_data/mobile_data")
    fun mobileData(): GsCall<GsResponseBean<MobileData>>

    /**
     * 获取导航路径
     */
    @GET("/gs-robot/real_time_data/navigation_path")
    fun navigationPath(): GsCall<GsResponseBean<NavigationPath>>

    /**
     * 获取底盘非地图数据
     */
    @GET("/gs-robot/real_time_data/non_map_data")
    fun nonMapData(): GsCall<GsResponseBean<NonMapData>>

    /**
     * 获取底盘信息
     */
    @GET("/gs-robot/real_time_data/robot_status")
    fun robotStatus(): GsCall<GsResponseBean<RobotWorkStatus>>

    /**
     * 获取底盘信息
     */
    @GET("/gs-robot/real_time_data/robot_status")
    fun robotStatus(@Query("sumary_info") sumary: Boolean): GsCall<GsResponseBean<RobotWorkStatus>>

    /**
     * 获取扫图候选初始位置枚举
     */
    @GET("/gs-robot/real_time_data/scan_candidate_init_data")
    fun scanCandidateInitData(): GsCall<GsResponseBean<List<PositionList>>>

    /**
     * 获取扫图候选位置枚举
     */
    @GET("/gs-robot/real_time_data/scan_candidate_position_data")
    fun scanCandidatePositionData(): GsCall<GsResponseBean<List<PositionList>>>

    /**
     * 获取扫图初始点的数据
     */
    @GET("/gs-robot/real_time_data/scan_init_point_data")
    fun scanInitPointData(): GsCall<GsResponseBean<ScanInitPointData>>

    /**
     * 获取扫图中子图的数量
     */
    @GET("/gs-robot/real_time_data/scan_map_submap_data")
    fun scanMapSubmapData(): GsCall<GsResponseBean<String>>

    /**
     * 获取任务队列异常
     */
    @GET("/gs-robot/real_time_data/task_queue_exceptions")
    fun taskQueueExceptions(): GsCall<GsResponseBean<List<TaskQueueExceptions>>>
}
