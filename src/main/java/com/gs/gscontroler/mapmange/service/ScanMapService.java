/*
 * Declares the Retrofit endpoints used while scanning a new map. They start, stop, cancel and
 * loop-close a scan, read live laser, pose, path, cost map and image data, add candidate points,
 * choose a scene and sync the map. Most methods return an RxJava 1 rx.Observable, but costMapData
 * returns an RxJava 2 io.reactivex.Observable, so the Retrofit instance needs call adapters for
 * both. Several live endpoints return bare beans with no CommonResponseBean wrapper. Stopping has
 * a direct form and an async form, and a separate isStopScanFinished endpoint reports whether the
 * stop has finished.
 */
package com.gs.gscontroler.mapmange.service;

import com.veldenia.commonutillib.http.GsResponseBean;
import com.google.gson.JsonElement;
import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.bean.CostMapData;
import com.gs.gscontroler.bean.LaserPointBean;
import com.gs.gscontroler.bean.PositionListBean;
import com.gs.gscontroler.bean.RealPositionBean;
import com.gs.gscontroler.bean.ScanMapBean;
import com.veldenia.gsservicesdkgenerate.SceneParams;
import com.gs.gscontroler.bean.SetMapSceneRequest;
import com.gs.gsmap.bean.path.PathDataBean;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

import rx.Observable;

/**
 * The interface holds no state, and each subscription issues a fresh request, so repeated live
 * reads need repeated subscriptions.
 */
public interface ScanMapService {
    /**
     * Returns LaserPointBean directly with no wrapper, so the JSON root must map straight onto
     * that bean.
     */
    @GET("/gs-robot/real_time_data/laser_phit")
    Observable<LaserPointBean> getLaserPoint();

    /**
     * Same unwrapped style as getLaserPoint, for the robot's current pose.
     */
    @GET("/gs-robot/real_time_data/position")
    Observable<RealPositionBean> getRealPosition();

    /**
     * 获取地图点的具体信息
     */
    @GET("/gs-robot/real_time_data/scan_candidate_position_data")
    Observable<CommonResponseBean<List<PositionListBean>>> getPositions();

    /**
     * 获取地图点的具体信息
     */
    @GET("/gs-robot/real_time_data/scan_candidate_init_data")
    Observable<CommonResponseBean<List<PositionListBean>>> getInitPositions();


    /**
     * 扫图
     */
    @GET("/gs-robot/real_time_data/scan_map_data")
    Observable<ScanMapBean> scanMap();

    /**
     * 扫图路径数据
     */
    @GET("/gs-robot/real_time_data/current_main_path")
    Observable<CommonResponseBean<List<PathDataBean>>> scanningMainPath();

    /**
     * Three startSweeper overloads hit one endpoint; Retrofit reads each method's own annotations,
     * so this one sends only map_name.
     */
    @GET("/gs-robot/cmd/start_scan_map")
    Observable<CommonResponseBean<String>> startSweeper(@Query("map_name") String mapName);

    /**
     * Adds map_scene as a string; if it is null, Retrofit leaves it out, and the request matches
     * the one-argument form.
     */
    @GET("/gs-robot/cmd/start_scan_map")
    Observable<CommonResponseBean<String>> startSweeper(@Query("map_name") String mapName, @Query("map_scene") String map_scene);

    /**
     * Sends an int type instead of map_scene; a primitive cannot be null, so type is always in the
     * URL.
     */
    @GET("/gs-robot/cmd/start_scan_map")
    Observable<CommonResponseBean<String>> startSweeper(@Query("map_name") String mapName, @Query("type") int type);

    /**
     * Calls stop_scan_map, the direct stop; asyncStopScanMap is the async alternative.
     */
    @GET("/gs-robot/cmd/stop_scan_map")
    Observable<CommonResponseBean<String>> saveSweeperMap();

    /**
     * 异步停止扫图
     */
    @GET("/gs-robot/cmd/async_stop_scan_map")
    Observable<CommonResponseBean<String>> asyncStopScanMap();

    /**
     * Calls cancel_scan_map, a separate endpoint from both stop calls.
     */
    @GET("/gs-robot/cmd/cancel_scan_map")
    Observable<CommonResponseBean<String>> cancelSweeperMap();

    /**
     * Same add_position path as the first addPosition in MapEditService, but without lora_address.
     */
    @GET("/gs-robot/cmd/add_position")
    Observable<CommonResponseBean<String>> addPosition(@Query("position_name") String positionName,
                                                       @Query("type") int type,
                                                       @Query("can_init") boolean can_init,
                                                       @Query("position_function") String positionFunction);

    /**
     * Same path and parameters as addInitPosition in MapEditService.
     */
    @GET("/gs-robot/cmd/add_init_point")
    Observable<CommonResponseBean<String>> addInitPosition(@Query("init_point_name") String positionName,
                                                           @Query("type") int type);


    /**
     * Wrapping the body in Response exposes the status code and headers, and the RxJava adapter
     * emits non-2xx replies as values instead of errors. The streamed body still has to be closed.
     */
    @GET("/gs-robot/real_time_data/scan_map_png")
    @Streaming
    Observable<Response<ResponseBody>> scanMapPng();
    /**
     * 反光板 扫图
     */
    @GET("/gs-robot/real_time_data/intensity_map_png")
    @Streaming
    Observable<Response<ResponseBody>> scanMapReflectivityPng();

    /**
     * 检查是否闭环成功
     */
    @GET("/gs-robot/cmd/check_loop_closure")
    Observable<CommonResponseBean<String>> checkLoopClosure();

    /**
     * 闭环接口
     */
    @GET("/gs-robot/cmd/loop_closure")
    Observable<CommonResponseBean<String>> loopClosure();

    /**
     * 放弃闭环
     */
    @GET("/gs-robot/cmd/abandon_loop_closure")
    Observable<CommonResponseBean<String>> abandonLoopClosure();


    /**
     * 停止扫图是否完成
     */
    @GET("/gs-robot/cmd/is_stop_scan_finished")
    Observable<CommonResponseBean<String>> isStopScanFinished();

    /**
     * 全局规划膨胀 costmap data
     */
    @GET("/gs-robot/real_time_data/costmap_map_data")
    io.reactivex.Observable<GsResponseBean<CostMapData>> costMapData();

    /**
     * 同步地图 前端->中央
     */
    @GET("/gs-robot/cmd/sync_map")
    Observable<CommonResponseBean<String>> syncMapToServer(@Query("type") int type, @Query("map_name") String map_name);

    /**
     * Returns Object, so no bean shape is imposed on the reply; the body is whatever JsonElement
     * the caller builds.
     */
    @POST("/gs-robot/cmd/scan_map/navigate")
    Observable<Object> scanForNavigateStart(@Body JsonElement jsonArray);

    /**
     * Stop counterpart of scanForNavigateStart; it takes no arguments and also returns an untyped
     * Object.
     */
    @GET("/gs-robot/cmd/scan_map/navigate/stop")
    Observable<Object> scanForNavigateStop();

    /**
     * 前端请求中央场景数据
     */
    @GET("/gs-robot/data/show_scene_language")
    Observable<CommonResponseBean<List<SceneParams>>> getSceneParams(@Header("Accept-Language") String language);

    /**
     * 场景选择
     */
    @POST("/gs-robot/cmd/set_map_scene")
    Observable<CommonResponseBean<String>> setMapScene(@Body SetMapSceneRequest bean);
}
