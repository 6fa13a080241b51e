/*
 * Declares the Retrofit endpoints for managing stored maps: listing, copying, renaming, loading,
 * deleting and restoring them, plus two status reads. useMap takes a map name, while
 * isLoadMapFinished takes none and exposes a Boolean load state. Each rx.Observable sends its GET
 * when subscribed.
 */
package com.gs.gscontroler.mapmange.service;

import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.bean.CurrentWorkStatusBean;
import com.gs.gscontroler.bean.MapListBean;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Every method here is a GET; map names travel in query parameters, and no method sends a body.
 */
public interface MapListService {
    /**
     * 地图列表
     */
    @GET("/gs-robot/data/maps")
    Observable<CommonResponseBean<List<MapListBean>>> getMapList();

    /**
     * 复制地图
     *
     * @param originMapName 原始地图名称
     * @param newMapName    新的地图名称
     */
    @GET("/gs-robot/cmd/copy_map")
    Observable<CommonResponseBean<String>> copyMap(@Query("origin_map_name") String originMapName, @Query("new_map_name") String newMapName);

    /**
     * 地图重命名
     */
    @GET("/gs-robot/cmd/rename_map")
    Observable<CommonResponseBean<String>> rename(@Query("origin_map_name") String originMapName, @Query("new_map_name") String newMapName);

    /**
     * 选用当前地图 并加载到机器人
     */
    @GET("/gs-robot/cmd/use_map")
    Observable<CommonResponseBean<String>> useMap(@Query("map_name") String map_name);

    /**
     * 删除地图
     */
    @GET("/gs-robot/cmd/delete_map")
    Observable<CommonResponseBean<String>> deleteMap(@Query("map_name") String map_name);

    /**
     * 地图是否加载完成
     */
    @GET("/gs-robot/cmd/is_load_map_finished")
    Observable<CommonResponseBean<Boolean>> isLoadMapFinished();

    /**
     * 当前工作状态（正在创建地图、导航等）
     */
    @GET("/gs-robot/real_time_data/work_status")
    Observable<CommonResponseBean<CurrentWorkStatusBean>> currentWorkStatus();

    /**
     * Takes a map name and calls recovery_map; like the other commands, its payload is a String.
     */
    @GET("/gs-robot/cmd/recovery_map")
    Observable<CommonResponseBean<String>> restore(@Query("map_name") String map_name);


}
