/*
 * Declares a small Retrofit subset for marking slopes: read and update slope data, held as
 * VirtualObstacleBean, and stream the map PNG. All three endpoints also exist in MapEditService
 * with the same signatures, so either interface sends the same requests.
 */
package com.gs.gscontroler.mapmange.service;

import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.bean.VirtualObstacleBean;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

import rx.Observable;

public interface MarkSlopeService {
    /**
     * 获取标记斜坡数据
     */
    @GET("/gs-robot/data/slopes")
    Observable<CommonResponseBean<VirtualObstacleBean>> getMarkSlopeData(@Query("map_name") String mapName);

    /**
     * 更新标记斜坡数据
     */
    @POST("/gs-robot/cmd/update_slopes")
    Observable<CommonResponseBean<String>> updateMarkSlopeData(@Body VirtualObstacleBean virtualObstacleBean);


    /**
     * The PNG arrives as an unbuffered ResponseBody that the subscriber must read and close.
     */
    @GET("/gs-robot/data/map_png")
    @Streaming
    Observable<ResponseBody> downMapPng(@Query("map_name") String mapName);
}
