/*
 * Describes, as a Retrofit interface with RxJava 1 Observables, the HTTP calls behind the settings
 * screens. Paths under /gs-robot go to the robot, paths under /gs-rms-svr go to a remote server,
 * and the .asp and /goform paths go to a device's form pages. Every fixed path starts with a
 * slash, so it resolves against the host of whatever base URL the Retrofit instance was built
 * with, and the caller must use an instance pointed at the right host. Replies from /gs-rms-svr
 * are wrapped in CommonNetResponseBean and most /gs-robot replies in CommonResponseBean, while
 * some real-time and download calls return bare beans, JSON, strings or bodies. No request is sent
 * until the Observable is subscribed.
 */
package com.gs.gscontroler.setting.service;

import com.veldenia.gsservicesdkgenerate.ResetPwdRequest;
import com.google.gson.JsonObject;
import com.gs.gscontroler.bean.CheckSystemBean;
import com.gs.gscontroler.bean.CommonNetResponseBean;
import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.bean.DriverErrorBean;
import com.gs.gscontroler.bean.LaserPointBean;
import com.gs.gscontroler.bean.LocalDownLoadBean;
import com.gs.gscontroler.bean.MapListBean;
import com.gs.gscontroler.bean.MotorConfigModel;
import com.gs.gscontroler.bean.OperateDeviceBean;
import com.gs.gscontroler.bean.OperationLogBean;
import com.gs.gscontroler.bean.OperationLogQueryBean;
import com.gs.gscontroler.bean.PositionListBean;
import com.gs.gscontroler.bean.ProtectorStatusBean;
import com.gs.gscontroler.bean.RobotAvailableWifiListBean;
import com.gs.gscontroler.bean.RobotShapeBean;
import com.gs.gscontroler.bean.RosLogBean;
import com.gs.gscontroler.bean.RoutePathBean;
import com.gs.gscontroler.bean.SetConfigBean;
import com.gs.gscontroler.bean.SoftwareUpdateBean;
import com.gs.gscontroler.bean.SyncMapBean;
import com.gs.gscontroler.bean.TaskCompletionBean;
import com.gs.gscontroler.bean.UltrasonicBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface SettingService {
    /**
     * Returns the page as an unparsed ResponseBody, which the caller reads, closes and extracts
     * values from.
     */
    @GET("/status.asp")
    Observable<ResponseBody> getStatus();

    /**
     * The map is sent form-encoded, and Retrofit encodes each key and value, so the map can hold
     * plain text.
     */
    @FormUrlEncoded
    @POST("/goform/formLogin")
    Observable<ResponseBody> routerLogin(@FieldMap Map<String, String> maps);

    /**
     * With encoded = true, Retrofit sends the values exactly as given, so they must already be
     * percent-encoded; encoding them beforehand and again here would turn %20 into %2520.
     */
    @FormUrlEncoded
    @POST("/goform/gra_setWirelessWan")
    Observable<String> graSetWirelessWan(@FieldMap(encoded = true) Map<String, String> maps);

    /**
     * The random value only changes the query string, so a new value on each call gives each
     * request a distinct URL, for example ?random=0.42.
     */
    @GET("/site_survey_apcli.asp")
    Observable<ResponseBody> siteSurveyApcli(@Query("random") double random);

    /**
     * All three values go in the query string, and Retrofit leaves out any parameter whose
     * argument is null.
     */
    @GET("/gs-rms-svr/robots/check_system_packages")
    Observable<CommonNetResponseBean<CheckSystemBean>> checkSystemPackages(@Query("productId") String productId, @Query("version") String version, @Query("modelType") String modelType);

    @GET("/gs-robot/cmd/launch_system_updater")
    Observable<CommonResponseBean<String>> launchSystemUpdater();

    /**
     * The status arrives as a flat map of strings, so the caller must parse any value it needs as
     * a number.
     */
    @GET("/gs-robot/data/device_status")
    Observable<CommonResponseBean<Map<String, String>>> deviceStatus();

    @GET("/gs-robot/system/rollback")
    Observable<CommonResponseBean<String>> rollBack();

    /**
     * Requests the same path and returns the same type as getMapList.
     */
    @GET("/gs-robot/data/maps")
    Observable<CommonResponseBean<List<MapListBean>>> maps();

    /**
     * Called through an instance built for the remote server, this shows whether that server can
     * be reached; a network failure arrives as onError.
     */
    @GET("/gs-rms-svr/ping")
    Observable<CommonNetResponseBean<String>> pingToInternet();

    /**
     * The int is sent as decimal text, for example type=1&map_name=m1.
     */
    @GET("/gs-robot/cmd/sync_map")
    Observable<CommonResponseBean<String>> syncMapToServer(@Query("type") int type, @Query("map_name") String mapName);

    @GET("/gs-robot/data/sync_map_list")
    Observable<CommonResponseBean<List<SyncMapBean>>> getSyncMapList();

    /**
     * The data part stays a Gson JsonObject, so callers read its fields by key instead of through
     * a bean.
     */
    @GET("/gs-robot/info")
    Observable<CommonResponseBean<JsonObject>> requestRobotInfo();

    /**
     * Both names are percent-encoded into the query string, so names with spaces or non-ASCII
     * characters are escaped.
     */
    @GET("/gs-robot/data/path_data")
    Observable<CommonResponseBean<RoutePathBean>> requestPathData(@Query("map_name") String mapName, @Query("path_name") String pathName);

    /**
     * Declared as Observable<String>, so the Retrofit instance needs a converter that can turn the
     * body into a String.
     */
    @GET("/gs-robot/data/health_status")
    Observable<String> healthStatus();

    @GET("/gs-robot/cmd/load_map_cache")
    Observable<CommonResponseBean<String>> loadMapCache();

    /**
     * The start and stop calls take the same calibrate_type text, while isCalibrateFinished takes
     * no argument and returns a JsonObject for the caller to inspect.
     */
    @GET("/gs-robot/cmd/start_calibrate")
    Observable<CommonResponseBean<String>> startCalibrate(@Query("calibrate_type") String calibrate_type);

    @GET("/gs-robot/cmd/is_calibrate_finished")
    Observable<CommonResponseBean<JsonObject>> isCalibrateFinished();

    @GET("/gs-robot/cmd/stop_calibrate")
    Observable<CommonResponseBean<String>> stopCalibrate(@Query("calibrate_type") String calibrate_type);

    /**
     * The camera calibration calls follow the same start, is-finished and stop pattern on separate
     * paths.
     */
    @GET("/gs-robot/cmd/start_camera_calibrate")
    Observable<CommonResponseBean<String>> startCameraCalibrate(@Query("calibrate_type") String calibrate_type);

    @GET("/gs-robot/cmd/is_camera_calibrate_finished")
    Observable<CommonResponseBean<JsonObject>> isCameraCalibrateFinished();

    @GET("/gs-robot/cmd/stop_camera_calibrate")
    Observable<CommonResponseBean<String>> stopCameraCalibrate(@Query("calibrate_type") String calibrate_type);

    /**
     * Sends the type to restore_calibration_config, while restoreCameraConfig further down calls
     * restore_camera_config with no argument.
     */
    @GET("/gs-robot/cmd/restore_calibration_config")
    Observable<CommonResponseBean<String>> restoreCamera(@Query("type") String type);

    @GET("/gs-robot/data/robot_param_list")
    Observable<CommonResponseBean<List<SetConfigBean>>> robotParamList();

    /**
     * The whole list is serialized as one JSON array in the body, so an empty list still sends [].
     */
    @POST("/gs-robot/cmd/modify_robot_param")
    Observable<CommonResponseBean<String>> modifyRobotParam(@Body List<SetConfigBean> changedList);

    @GET("/gs-robot/data/motor_driver_param_list")
    Observable<CommonResponseBean<List<MotorConfigModel>>> getMotorConfigList();

    /**
     * Modifying and saving motor driver parameters are separate requests; nothing here chains
     * them, so a caller that needs both subscribes to each.
     */
    @POST("/gs-robot/cmd/modify_motor_driver_param")
    Observable<CommonResponseBean<String>> modifyMotorConfig(@Body List<MotorConfigModel> modelList);

    @GET("/gs-robot/cmd/save_motor_driver_config")
    Observable<CommonResponseBean<String>> saveMotorConfig();

    @GET("/gs-robot/data/log_files")
    Observable<CommonResponseBean<List<RosLogBean>>> logFiles();

    @GET("/gs-robot/real_time_data/gps_raw")
    Observable<CommonResponseBean<JsonObject>> getGps();

    /**
     * The odometry reply is parsed straight into a JsonObject, without the CommonResponseBean
     * envelope used by most robot calls.
     */
    @GET("/gs-robot/real_time_data/odom_raw")
    Observable<JsonObject> getOdomInfo();

    @GET("/gs-robot/real_time_data/available_wifi_list")
    Observable<CommonResponseBean<List<RobotAvailableWifiListBean>>> getAvailableWifiList();

    /**
     * All three values go in the query string, and type is sent as its decimal text.
     */
    @GET("/gs-robot/cmd/connect_wifi")
    Observable<CommonResponseBean<String>> connectWifi(@Query("ssid") String ssid, @Query("password") String password, @Query("type") int type);

    @GET("/gs-robot/cmd/disconnect")
    Observable<CommonResponseBean<String>> disconnectWifi();

    /**
     * Three methods post an OperationLogQueryBean to this path, and they differ only in the added
     * type query parameter and in the bean type that the reply list is parsed into.
     */
    @POST("/gs-robot/data/query_operation_log")
    Observable<CommonResponseBean<List<OperationLogBean>>> getRobotLog(@Body OperationLogQueryBean operationLogQueryBean);

    /**
     * The argument is sent under the key type, whatever the Java parameter is named.
     */
    @POST("/gs-robot/data/query_operation_log")
    Observable<CommonResponseBean<List<DriverErrorBean>>> queryErrorLog(@Query("type") String errorId, @Body OperationLogQueryBean operationLogQueryBean);

    /**
     * Gson parses each list element as TaskCompletionBean whatever type value is sent, so the
     * value passed must select records of that shape.
     */
    @POST("/gs-robot/data/query_operation_log")
    Observable<CommonResponseBean<List<TaskCompletionBean>>> queryOperationLog(@Query("type") String task_completion, @Body OperationLogQueryBean operationLogQueryBean);

    @GET("/gs-robot/data/maps")
    Observable<CommonResponseBean<List<MapListBean>>> getMapList();

    @GET("/gs-robot/data/positions")
    Observable<CommonResponseBean<List<PositionListBean>>> getPositionList(@Query("map_name") String mapName);

    @GET("/gs-robot/cmd/launch_map_loader")
    Observable<CommonResponseBean<String>> launchMapLoader();

    @GET("/gs-robot/cmd/shutdown_map_loader")
    Observable<CommonResponseBean<String>> shutDownMapLoader();

    /**
     * Both values are passed as strings, so the caller formats execute_time itself.
     */
    @GET("/gs-robot/cmd/send_task_report")
    Observable<CommonResponseBean<String>> sendTaskReport(@Query("task_queue_id") String task_queue_id, @Query("execute_time") String execute_time);

    @GET("/gs-robot/cmd/set_heart")
    Observable<CommonResponseBean<String>> setHeart(@Query("flag") String flag);

    /**
     * The SDK request bean is serialized as the JSON body.
     */
    @POST("/gs-robot/cmd/user/reset_password")
    Observable<CommonResponseBean<String>> resetUserPwd(@Body ResetPwdRequest resetPwdRequest);

    @GET("/gs-robot/cmd/set_speed_level")
    Observable<CommonResponseBean<String>> setSpeedLevel(@Query("level") String level);

    /**
     * The real-time window endpoints return bare beans, not wrapped in CommonResponseBean, and the
     * laser and camera windows share LaserPointBean.
     */
    @GET("/gs-robot/real_time_data/protector_window_phit")
    Observable<ProtectorStatusBean> protector();

    @GET("/gs-robot/real_time_data/laser_window_phit")
    Observable<LaserPointBean> laserWindowPhit();

    @GET("/gs-robot/real_time_data/camera_window_phit")
    Observable<LaserPointBean> getCameraWindowPhit();

    /**
     * 获取机器人的形状数据
     */
    @GET("/gs-robot/real_time_data/footprint")
    Observable<RobotShapeBean> footprint();

    @GET("/gs-robot/real_time_data/ultrasonic_window_phit")
    Observable<UltrasonicBean> ultrasonicPhit();

    @GET("/gs-robot/cmd/set_sucktion_blade_alert")
    Observable<CommonResponseBean<String>> setDrivingMotorAlert(@Query("alert") int alert);

    /**
     * Alert values are ints sent as decimal text in the alert parameter.
     */
    @GET("/gs-robot/cmd/set_filter_alert")
    Observable<CommonResponseBean<String>> setFilterAlert(@Query("alert") int alert);

    @GET("/gs-robot/cmd/set_sucktion_blade_alert")
    Observable<CommonResponseBean<String>> setSucktionBladeAlert(@Query("alert") int alert);

    @GET("/gs-robot/cmd/reset_total_mileage")
    Observable<CommonResponseBean<String>> resetDrivingMotorUsage();
    /**
     * 重置吸尘风机使用时间
     */
    @GET("/gs-robot/cmd/reset_filter_usage")
    Observable<CommonResponseBean<String>> resetFilterUsage();
    /**
     * 重置吸水泵使用时间
     */
    @GET("/gs-robot/cmd/reset_sucktion_blade_usage")
    Observable<CommonResponseBean<String>> resetSucktionBladeUsage();

    @GET("/gs-robot/cmd/set_brush_alert")
    Observable<CommonResponseBean<String>> setBrushAlert(@Query("alert") int alert);
    /**
     * 重置刷子电机使用时间
     */
    @GET("/gs-robot/cmd/reset_brush_usage")
    Observable<CommonResponseBean<String>> resetBrushUsage();

    /**
     * error_id is passed through as text, so the caller chooses which error to clear.
     */
    @GET("/gs-robot/cmd/clear_mcu_error")
    Observable<CommonResponseBean<String>> clearMotorError(@Query("error_id") String error_id);

    @GET("/gs-robot/cmd/restore_camera_config")
    Observable<CommonResponseBean<String>> restoreCameraConfig();

    /**
     * Several device operations can be sent in one request as a JSON array.
     */
    @POST("/gs-robot/cmd/operate_device")
    Observable<CommonResponseBean<String>> updateOperateDevice(@Body List<OperateDeviceBean> operateDeviceBeans);

    @GET("/gs-robot/cmd/set_water_flow_level")
    Observable<CommonResponseBean<String>> setWaterFlowLevel(@Query("level") int level);

    /**
     * clientType and version fill path segments that Retrofit percent-encodes, so a slash in a
     * value becomes %2F instead of a new segment.
     */
    @GET("/gs-rms-svr/system_configs/check_app_version/{clientType}/{version}")
    Observable<CommonNetResponseBean<SoftwareUpdateBean>> checkAppVersion(@Path("clientType") String clientType, @Path("version") String version);

    @GET
    @Streaming
    Observable<ResponseBody> downloadApp(@Url String fileUrl);

    /**
     * Has the same request shape as downloadApp; only the method name differs.
     */
    @GET
    @Streaming
    Observable<ResponseBody> downloadFirmware(@Url String fileUrl);

    /**
     * A HEAD reply has no body, hence Response<Void>, and headers such as Content-Length are read
     * from it. With encoded = true, slashes in fileName are kept, so a value such as a/b/c.zip
     * fills several path segments.
     */
    @HEAD("{name}")
    @Streaming
    Observable<Response<Void>> getDownloadInfo(@Path(value = "name", encoded = true) String fileName);

    /**
     * The PNG bytes are streamed, so the caller reads the image from the body as it arrives.
     */
    @GET("/gs-robot/data/map_png")
    @Streaming
    Observable<ResponseBody> downMapPng(@Query("map_name") String mapName);

    /**
     * Range takes an HTTP byte range, for example bytes=0-1023 for the first 1024 bytes or
     * bytes=1024- for the rest; the name keeps its slashes as in getDownloadInfo.
     */
    @GET("{name}")
    @Streaming
    Observable<ResponseBody> downloadRange(@Header("Range") String range, @Path(value = "name", encoded = true) String fileName);

    /**
     * Requests the same path with the same parameter as RecordBagService.downloadRecordBag.
     */
    @GET("/gs-robot/static")
    @Streaming
    Observable<ResponseBody> downloadRecordBag(@Query("path") String path);

    @GET("/gs-robot/data/apk_list")
    Observable<CommonResponseBean<List<LocalDownLoadBean>>> apkList();

    @Multipart
    @POST("/gs-robot/system/update_system_form")
    Observable<CommonResponseBean<String>> updateSysytem(@Part MultipartBody.Part file);

    /**
     * map_name goes in the query string, and the map data is the raw request body, sent with
     * whatever media type the caller gave the RequestBody.
     */
    @POST("/gs-robot/data/upload_map")
    @Streaming
    Observable<CommonResponseBean<String>> uploadMap(@Query("map_name") String mapName, @Body RequestBody requestBody);

    /**
     * The map arrives as a streamed raw body that the caller writes out and closes, and the
     * bagName argument is sent as map_name.
     */
    @GET("/gs-robot/data/download_map")
    @Streaming
    Observable<ResponseBody> downloadMap(@Query("map_name") String bagName);

}
