/*
 * Retrofit declaration of the robot's HTTP data API for maps, with every path under /gs-robot.
 * Methods taking a map name send it as the map_name query parameter. Each method returns an RxJava
 * Observable. Lists and command results come wrapped in CommonResponseBean, with commands carrying
 * a String payload. The map_png download is marked @Streaming, so its ResponseBody is handed over
 * as a stream rather than read fully into memory first.
 */
package com.gs.gscontroler.initandnavigate.service;

import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.bean.CurrentWorkStatusBean;
import com.gs.gscontroler.bean.NaviPointGroupBean;
import com.gs.gscontroler.bean.PositionListBean;
import com.gs.gscontroler.bean.SaveNaviPointGroupBean;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

import rx.Observable;

public interface RobotCommonService {

    /**
     * 下载地图PNG图片
     */
    @GET("/gs-robot/data/map_png")
    @Streaming
    Observable<ResponseBody> downMapPng(@Query("map_name") String name);

    /**
     * Same map_name query and response shape as getInitPoistionList below; only the endpoint
     * differs, positions versus init_points.
     */
    @GET("/gs-robot/data/positions")
    Observable<CommonResponseBean<List<PositionListBean>>> getPositionList(@Query("map_name") String name);

    @GET("/gs-robot/data/init_points")
    Observable<CommonResponseBean<List<PositionListBean>>> getInitPoistionList(@Query("map_name") String name);

    @GET("/gs-robot/data/position_groups")
    Observable<CommonResponseBean<List<NaviPointGroupBean>>> getPointGroupList(@Query("map_name") String name);

    @GET("/gs-robot/cmd/delete_position")
    Observable<CommonResponseBean<String>> deletePosition(@Query("map_name") String name,
                                                          @Query("position_name")String position_name);

    @GET("/gs-robot/cmd/delete_init_point")
    Observable<CommonResponseBean<String>> deleteInitPosition(@Query("map_name") String name,
                                                              @Query("init_point_name") String InitPointName);

    @GET("/gs-robot/cmd/delete_position_group")
    Observable<CommonResponseBean<String>> deletePointGroup(@Query("map_name") String name,
                                                            @Query("position_group_name")String position_group);

    /**
     * Sends the current and the new group name as two separate query parameters alongside
     * map_name.
     */
    @GET("/gs-robot/cmd/rename_position_group")
    Observable<CommonResponseBean<String>> renamePointGroup(@Query("map_name") String name,
                                                            @Query("origin_position_group_name")String origin_position_group,
                                                            @Query("new_position_group_name")String new_position_group);

    /**
     * Unlike the other calls, the group travels as a POST body serialized from
     * SaveNaviPointGroupBean, and no map_name query parameter is added.
     */
    @POST("/gs-robot/cmd/save_position_group")
    Observable<CommonResponseBean<String>> savePointGroup(@Body SaveNaviPointGroupBean naviPointGroup);

    /**
     * Takes no parameters and reads real-time status instead of stored map data.
     */
    @GET("/gs-robot/real_time_data/work_status")
    Observable<CommonResponseBean<CurrentWorkStatusBean>> currentWorkStatus();

}
