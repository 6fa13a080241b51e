/*
 * Retrofit declaration of the robot initialization commands, plus one real-time laser query. Each
 * call returns an RxJava Observable of CommonResponseBean. Initialization can start from a named
 * init point on a map or from a custom InitPositionBean. Each form has a normal and a directly
 * variant, and initialization can also be stopped or polled for completion.
 */
package com.gs.gscontroler.initandnavigate.service;

import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.bean.InitPositionBean;
import com.gs.gscontroler.bean.LaserPointBean;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface RobotInitService {

    //Init

    @GET("/gs-robot/cmd/stop_initialize")
    Observable<CommonResponseBean<String>> stopIntialize();


    /**
     * Reports completion as a String payload inside the wrapper, not as a boolean.
     */
    @GET("/gs-robot/cmd/is_initialize_finished")
    Observable<CommonResponseBean<String>> isInitializeFinish();

    @GET("/gs-robot/cmd/initialize")
    Observable<CommonResponseBean<String>> initialize(@Query("map_name") String name,
                                                      @Query("init_point_name")String init_point_name);

    @GET("/gs-robot/cmd/initialize_directly")
    Observable<CommonResponseBean<String>> initializeDirectly(@Query("map_name") String name,
                                                              @Query("init_point_name")String init_point_name);

    /**
     * Custom positions go as a POST body instead of query parameters, so no map_name query is
     * added; the same holds for the directly variant.
     */
    @POST("/gs-robot/cmd/initialize_customized")
    Observable<CommonResponseBean<String>> initializeCustomized(@Body InitPositionBean positionBean);

    @POST("/gs-robot/cmd/initialize_customized_directly")
    Observable<CommonResponseBean<String>> initializeCustomizedDirectly(@Body InitPositionBean positionBean);

    /**
     * Reads real-time data rather than issuing a command, using the same response wrapper.
     */
    @GET("/gs-robot/real_time_data/laser_center_phit")
    Observable<CommonResponseBean<LaserPointBean>> laserCenterPhit();

}
