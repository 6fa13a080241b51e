/*
 * Retrofit interface of GET endpoints under /gs-robot/sensor_data, each returning a GsCall that
 * wraps a GsResponseBean of one payload type. Laser and ultrasonic phit endpoints yield
 * SensorHeaderPhit, camera and footprint endpoints yield SensorPhit, and both protector endpoints
 * yield Protector. Laser, ultrasonic and odometry raw reads have their own payload types. Only
 * ultrasonicRaw takes an argument, which Retrofit sends as the frame_id query parameter.
 */
package com.veldenia.gsservicesdkgenerate

import com.veldenia.commonutillib.http.GsCall
import com.veldenia.commonutillib.http.GsResponseBean

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Each path starts with a slash, so Retrofit resolves it against the host of the base URL and
 * drops any path segment the base URL has. SensorDataDelegate extends this interface, so whatever
 * implements the delegate must also supply every endpoint here.
 */
interface SensorDataService {
    //激光phit
    @GET("/gs-robot/sensor_data/laser_phit")
    fun laserPhit(): GsCall<GsResponseBean<SensorHeaderPhit>>

    //激光原始数据
    @GET("/gs-robot/sensor_data/laser_raw")
    fun laserRaw(): GsCall<GsResponseBean<LaserRaw>>

    //激光避障phit
    @GET("/gs-robot/sensor_data/laser_window_phit")
    fun laserWindowPhit(): GsCall<GsResponseBean<SensorHeaderPhit>>

    //激光中心phit
    @GET("/gs-robot/sensor_data/laser_center_phit")
    fun laserCenterPhit(): GsCall<GsResponseBean<SensorHeaderPhit>>

    //超声phit
    @GET("/gs-robot/sensor_data/ultrasonic_phit")
    fun ultrasonicPhit(): GsCall<GsResponseBean<SensorHeaderPhit>>

    //超声原始值
    @GET("/gs-robot/sensor_data/ultrasonic_raw")
    fun ultrasonicRaw(@Query("frame_id") frame_id: String): GsCall<GsResponseBean<UltrasonicRaw>>

    //超声窗口phit
    @GET("/gs-robot/sensor_data/ultrasonic_window_phit")
    fun ultrasonicWindowPhit(): GsCall<GsResponseBean<SensorHeaderPhit>>

    //九轴传感器
    @GET("/gs-robot/sensor_data/protector")
    fun protector(): GsCall<GsResponseBean<Protector>>

    //九轴传感器窗口phit
    @GET("/gs-robot/sensor_data/protector_window_phit")
    fun protectorWindowPhit(): GsCall<GsResponseBean<Protector>>

    //相机phit
    @GET("/gs-robot/sensor_data/camera_phit")
    fun cameraPhit(): GsCall<GsResponseBean<SensorPhit>>

    //相机原始数据
    @GET("/gs-robot/sensor_data/camera_raw")
    fun cameraRaw(): GsCall<GsResponseBean<SensorPhit>>

    //相机窗口phit
    @GET("/gs-robot/sensor_data/camera_window_phit")
    fun cameraWindowPhit(): GsCall<GsResponseBean<SensorPhit>>

    //碰撞条phit数据
    @GET("/gs-robot/sensor_data/footprint")
    fun footprint(): GsCall<GsResponseBean<SensorPhit>>

    //碰撞条原始数据
    @GET("/gs-robot/sensor_data/footprint_raw")
    fun footprintRaw(): GsCall<GsResponseBean<SensorPhit>>

    //编码器
    @GET("/gs-robot/sensor_data/odom_raw")
    fun odomRaw(): GsCall<GsResponseBean<OdomRaw>>

}
