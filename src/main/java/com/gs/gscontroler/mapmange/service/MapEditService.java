/*
 * Declares the Retrofit endpoints used while editing a robot map: virtual obstacles, slopes,
 * positions and init points, road nets, map checks, elevator and custom areas, QR task bindings
 * and the rendered map image. Each method only describes an HTTP request, and Retrofit builds the
 * implementation. Each rx.Observable sends its request when subscribed, and sends it again on each
 * new subscription. Paths begin with a slash, so they resolve from the host root of the base URL.
 * Some jobs are split across two endpoints, such as recalculate_area_path and
 * is_recalculate_area_path_finished, where the second call takes no arguments.
 */
package com.gs.gscontroler.mapmange.service;

import androidx.annotation.Nullable;

import com.veldenia.commonutillib.http.GsResponseBean;
import com.veldenia.gsservicesdkgenerate.ElevatorAreasPost;
import com.google.gson.JsonElement;
import com.veldenia.gsservicesdkgenerate.BindingRelation;
import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.bean.ElevatorUpdateResult;
import com.gs.gscontroler.bean.PositionListBean;
import com.gs.gscontroler.bean.RoadNetBean;
import com.gs.gscontroler.bean.UpdatePositionListBean;
import com.gs.gscontroler.bean.VirtualObstacleBean;
import com.gs.gscontroler.mapmange.CustomAreaNetBean;
import com.gs.gscontroler.mapmange.MapCheckResult;
import com.gs.gscontroler.mapmange.PngLayer;
import com.gs.gscontroler.mapmange.QueryPngLayerBody;
import com.gs.gscontroler.mapmange.SourceData;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

import rx.Observable;

/**
 * des:  地图编辑接口
 */
public interface MapEditService {
    /**
     * 查询编辑地图是否完成
     */
    @GET("/gs-robot/cmd/look_edit_map_finishd")
    Observable<CommonResponseBean<String>> lookEditMapFinished();

    /**
     * 触发编辑地图完成
     */
    @GET("/gs-robot/cmd/trigger_edit_finished")
    Observable<CommonResponseBean<Object>> triggerEditFinished(
            @Query("map_name") String mapName
    );

    /**
     * Parameterless GET whose reply is wrapped in GsResponseBean rather than CommonResponseBean,
     * so callers read it through that type.
     */
    @GET("/gs-robot/cmd/cancel_record_obstacle")
    Observable<GsResponseBean<String>> cancelRecord();

    /**
     * 获取更新虚拟障碍物数据
     */
    @GET("/gs-robot/data/virtual_obstacles")
    Observable<CommonResponseBean<VirtualObstacleBean>> getVirtualObstacleData(@Query("map_name") String mapName);

    /**
     * 将编辑完成的虚拟障碍物数据提交给后台
     */
    @POST("/gs-robot/cmd/update_virtual_obstacles")
    Observable<CommonResponseBean<String>> updateVirtualObstacleData(@Query("map_name") String mapName,
                                                                     @Query("obstacle_name") String obstacleName,
                                                                     @Body VirtualObstacleBean virtualObstacleBean);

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
     * Init points come back as the same PositionListBean type that getPositionList uses, so one
     * list type serves both kinds of point.
     */
    @GET("/gs-robot/data/init_points")
    Observable<CommonResponseBean<List<PositionListBean>>> getInitPoistionList(@Query("map_name") String mapName);

    /**
     * The map name is URL-encoded into the query, so map_name=A sends GET
     * /gs-robot/data/positions?map_name=A.
     */
    @GET("/gs-robot/data/positions")
    Observable<CommonResponseBean<List<PositionListBean>>> getPositionList(@Query("map_name") String mapName);

    /**
     * Starts area path recalculation for the named map; completion is exposed through a separate
     * endpoint, isRecalculateAreaPathFinished.
     */
    @GET("/gs-robot/cmd/recalculate_area_path")
    Observable<CommonResponseBean<String>> recalculateAreaPath(@Query("map_name") String mapName);

    /**
     * Sends no map name, so the caller cannot choose which map's recalculation this reports on.
     */
    @GET("/gs-robot/cmd/is_recalculate_area_path_finished")
    Observable<CommonResponseBean<String>> isRecalculateAreaPathFinished();

    /**
     * 将修改过的点位信息提交到服务器
     */
    @POST("/gs-robot/cmd/position/update_position")
    Observable<CommonResponseBean<String>> updatePoint(@Body UpdatePositionListBean bean);

    /**
     * 将修改过的点位信息提交到服务器，返回更新后的点位
     */
    @POST("/gs-robot/cmd/position/v2/update_position")
    Observable<CommonResponseBean<PositionListBean>> updatePointV2(@Body UpdatePositionListBean bean);


    /**
     * Posts a whole PositionListBean as JSON and gets only a String back; addPointV2 returns the
     * stored point instead.
     */
    @POST("/gs-robot/cmd/position/add_position")
    Observable<CommonResponseBean<String>> addNaviPoint(@Body PositionListBean positionListBean);

    /**
     * Same body as addNaviPoint, but the payload is a PositionListBean, so the caller receives the
     * point as the robot stored it rather than its own copy.
     */
    @POST("/gs-robot/cmd/position/v2/add_position")
    Observable<CommonResponseBean<PositionListBean>> addPointV2(@Body PositionListBean positionListBean);

    /**
     * Adds an init point from a JSON body; addInitPosition does the same with only a name and an
     * int type in the query.
     */
    @POST("/gs-robot/cmd/init_point/add_init_point")
    Observable<CommonResponseBean<String>> addInitPoint(@Body PositionListBean positionListBean);


    /**
     * 添加点位
     */
    @GET("/gs-robot/cmd/add_position")
    Observable<CommonResponseBean<String>> addPosition(@Query("position_name") String positionName,
                                                       @Query("type") int type,
                                                       @Query("can_init") boolean can_init,
                                                       @Query("position_function") String positionFunction,
                                                       @Query("lora_address") @Nullable String loraAddress);


    /**
     * 添加点位，返回新增的点位信息
     */
    @GET("/gs-robot/cmd/v2/add_position")
    Observable<CommonResponseBean<PositionListBean>> addPosition(@Query("position_name") String positionName,
                                                                 @Query("type") int type,
                                                                 @Query("can_init") boolean can_init,
                                                                 @Query("position_function") String positionFunction,
                                                                 @Query("lora_address") @Nullable String loraAddress,
                                                                 @Query("elevator_id") @Nullable String elevatorId);

    /**
     * Query-only init point creation; the int type is sent as its decimal text.
     */
    @GET("/gs-robot/cmd/add_init_point")
    Observable<CommonResponseBean<String>> addInitPosition(@Query("init_point_name") String positionName,
                                                           @Query("type") int type);

    /**
     * Both names are query values, and Retrofit leaves out a query parameter whose value is null,
     * so a null name drops it from the URL.
     */
    @GET("/gs-robot/cmd/delete_position")
    Observable<CommonResponseBean<String>> deletePosition(@Query("map_name") String mapName,
                                                          @Query("position_name") String position_name);


    /**
     * Initializes directly at the named init point of the named map; there is no body, and both
     * values travel in the query string.
     */
    @GET("/gs-robot/cmd/initialize_directly")
    Observable<CommonResponseBean<String>> initializeDirectly(@Query("map_name") String mapName,
                                                              @Query("init_point_name") String init_point_name);


    /**
     * Discards the pending check result of the named map; the payload is an untyped Object.
     */
    @GET("/gs-robot/cmd/abandon_check_result")
    Observable<CommonResponseBean<Object>> abandonCheckResult(@Query("map_name") String mapName);

    /**
     * Reads the stored result as MapCheckResult, the same type checkMap returns, so both paths can
     * feed the same handling code.
     */
    @GET("/gs-robot/data/get_check_result")
    Observable<CommonResponseBean<MapCheckResult>> getCheckData(@Query("map_name") String mapName);

    /**
     * Submits the edited road network as a RoadNetBean JSON body.
     */
    @POST("/gs-robot/cmd/update_roadnets")
    Observable<CommonResponseBean<String>> updateRoadNetPath(@Body RoadNetBean bean);

    /**
     * The body is a raw Gson JsonElement, so whatever JSON shape the caller builds, array or
     * object, is sent as is; the reply payload is SourceData.
     */
    @POST("/gs-robot/cmd/clean_obstacles")
    Observable<CommonResponseBean<SourceData>> cleanObstacles(@Body JsonElement jsonArray);

    /**
     * Takes the same untyped JsonElement body as cleanObstacles, but only an untyped Object comes
     * back.
     */
    @POST("/gs-robot/cmd/backup_obstacle_file")
    Observable<CommonResponseBean<Object>> backupObstacleFile(@Body JsonElement jsonArray);

    /**
     * Keeps the check result of the named map, the counterpart of abandonCheckResult, which
     * discards it.
     */
    @GET("/gs-robot/cmd/save_check_result")
    Observable<CommonResponseBean<Object>> saveCheckResult(@Query("map_name") String mapName);

    /**
     * Runs a check from a JsonElement body and returns MapCheckResult at once, unlike
     * getCheckData, which reads a result by map name.
     */
    @POST("/gs-robot/cmd/check_map")
    Observable<CommonResponseBean<MapCheckResult>> checkMap(@Body JsonElement jsonArray);

    /**
     * The int type is sent as text; ScanMapService declares the same sync_map endpoint with the
     * same signature.
     */
    @GET("/gs-robot/cmd/sync_map")
    Observable<CommonResponseBean<String>> syncMapToServer(@Query("type") int type, @Query("map_name") String map_name);

    @GET("/gs-robot/data/map_png")
    @Streaming
    Observable<ResponseBody> downMapPng(@Query("map_name") String mapName);

    /**
     * Mixes URL and body. map_name and operation_type go in the query, and the edited shapes
     * travel as a VirtualObstacleBean, the type also used for obstacles and slopes.
     */
    @POST("/gs-robot/cmd/edit_map")
    Observable<CommonResponseBean<String>> commitEditMapData(@Query("map_name") String mapName,
                                                             @Query("operation_type") String operation_type,
                                                             @Body VirtualObstacleBean virtualObstacleBean);

    /**
     * Uses the /gs-robot/v1/ prefix and a generated ElevatorAreasPost body rather than a bean from
     * this app.
     */
    @POST("/gs-robot/v1/map/update_elevator_areas")
    Observable<CommonResponseBean<String>> updateElevatorAreas(@Body ElevatorAreasPost bean);

    /**
     * 自定义区域
     */
    @POST("/gs-robot/cmd/update_custom_areas")
    Observable<CommonResponseBean<Object>> updateCustomArea(@Body CustomAreaNetBean bean);

    /**
     * Binds a task queue to a position on a map using only query values; the reply is wrapped in
     * GsResponseBean.
     */
    @GET("/gs-robot/cmd/set_qr_task")
    Observable<GsResponseBean<String>> bindingTask(@Query("position_name") String positionName,
                                                   @Query("map_name") String mapName,
                                                   @Query("task_queue_id") String taskQueueId);

    /**
     * Reads the binding as BindingRelation, keyed by the same position_name and map_name pair as
     * bindingTask and deleteQrTask.
     */
    @GET("/gs-robot/cmd/get_qr_task")
    Observable<GsResponseBean<BindingRelation>> getBindingInfo(@Query("position_name") String positionName,
                                                               @Query("map_name") String mapName);

    /**
     * Removes the binding that bindingTask sets for this position and map pair.
     */
    @GET("/gs-robot/cmd/delete_qr_task")
    Observable<GsResponseBean<String>> deleteQrTask(@Query("position_name") String positionName,
                                                    @Query("map_name") String mapName);

    /**
     * The int flag is sent as decimal text; this interface gives no meaning to its values.
     */
    @GET("/gs-robot/cmd/scan_qr")
    Observable<GsResponseBean<String>> controlScanServer(@Query("flag") int flag);

    /**
     * Takes no arguments; the payload is a list of ElevatorUpdateResult inside GsResponseBean.
     */
    @GET("/gs-robot/cmd/update_elevator_waiting_position")
    Observable<GsResponseBean<List<ElevatorUpdateResult>>>  updateElevatorPosition();


    /**
     * Posts a QueryPngLayerBody to the v1 data path and gets a list of PngLayer back.
     */
    @POST("/gs-robot/v1/data/map/query_png_layer")
    Observable<CommonResponseBean<List<PngLayer>>> queryPngLayer(@Body QueryPngLayerBody queryPngLayerBody);
}
