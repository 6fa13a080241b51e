/*
 * Declares the robot controller's HTTP endpoints as a Retrofit interface, with each method mapping
 * one path under /gs-robot to an RxJava Observable of the reply. It covers real-time reads such as
 * position, laser and camera hits and work status, task-queue and device commands, and per-map
 * data queries keyed by map_name. Retrofit builds the implementation, and a request is made only
 * when the returned Observable is subscribed.
 */
package com.gs.gscontroler.commonInter;

import com.veldenia.commonutillib.http.GsResponseBean;
import com.veldenia.gsservicesdkgenerate.ElevatorArea;
import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.bean.CurrentWorkStatusBean;
import com.gs.gscontroler.bean.LaserPointBean;
import com.gs.gscontroler.bean.MapListBean;
import com.gs.gscontroler.bean.OperateDeviceBean;
import com.gs.gscontroler.bean.RealPositionBean;
import com.gs.gscontroler.bean.RecordBagBean;
import com.gs.gscontroler.bean.RoadNetBean;
import com.gs.gscontroler.bean.VirtualObstacleBean;
import com.gs.gscontroler.mapmange.CustomAreaNetBean;

import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

import rx.Observable;

public interface CommonService {
    @GET("/gs-robot/real_time_data/position")
    Observable<RealPositionBean> getRealPosition();

    /**
     * Returns the raw ResponseBody, so the caller has to parse the node status itself.
     */
    @GET("/gs-robot/real_time_data/node_status")
    Observable<ResponseBody> getRecordStatus();
    @POST("/gs-robot/cmd/operate_device")
    Observable<GsResponseBean<String>> operateDevice(@Body List<OperateDeviceBean> operateDeviceBean);

    @GET("/gs-robot/cmd/resume_task_queue")
    Observable<CommonResponseBean<String>> resumeTaskQueue();

    @GET("/gs-robot/cmd/pause_task_queue")
    Observable<CommonResponseBean<String>> pauseTaskQueue();

    /**
     * Starting and stopping a record bag both post to the same /gs-robot/cmd/op path; only the
     * RecordBagBean body tells the two apart.
     */
    @POST("/gs-robot/cmd/op")
    Observable<CommonResponseBean<String>> startRecordBag(@Body RecordBagBean recordBagBean);

    @POST("/gs-robot/cmd/op")
    Observable<CommonResponseBean<String>> stopRecordBag(@Body RecordBagBean recordBagBean);

    @GET("/gs-robot/cmd/clear_mcu_error")
    Observable<CommonResponseBean<String>> clearMotorError(@Query("error_id")String error_id);

    /**
     * The untyped HashMap is sent as the request body exactly as the caller built it.
     */
    @POST("/gs-robot/v1/map/query_elevator_areas")
    Observable<CommonResponseBean<List<ElevatorArea>>> fetchElevatorArea(@Body HashMap request);

    @GET("/gs-robot/data/map")
    Observable<CommonResponseBean<MapListBean>> mapInfo(@Query(value = "map_name") String map_name,
                                                        @Query(value = "id") String id);

    @GET("/gs-robot/data/roadnets")
    Observable<CommonResponseBean<RoadNetBean>> getRoadNetPath(@Query("map_name") String mapName);

    @GET("/gs-robot/data/virtual_obstacles")
    Observable<CommonResponseBean<VirtualObstacleBean>> getVirtualObstacleData(@Query("map_name") String mapName);

    /**
     * Slopes come back in the same VirtualObstacleBean shape as virtual obstacles.
     */
    @GET("/gs-robot/data/slopes")
    Observable<CommonResponseBean<VirtualObstacleBean>> getMarkSlopeData(@Query("map_name") String mapName);

    @GET("/gs-robot/data/custom_areas")
    Observable<CommonResponseBean<CustomAreaNetBean>> getCustomAreas(@Query("map_name") String mapName);

    @Streaming
    @GET("/gs-robot/data/map_png")
    Observable<ResponseBody> downMapPng(@Query("map_name") String mapName,@Query("type") int type);


    @GET(("/gs-robot/real_time_data/camera_phit"))
    Observable<LaserPointBean> getCameraPoint();

    @GET(("/gs-robot/real_time_data/laser_phit"))
    Observable<LaserPointBean> getLaserPoint();

    @GET("/gs-robot/real_time_data/work_status")
    Observable<CommonResponseBean<CurrentWorkStatusBean>> currentWorkStatus();
}
