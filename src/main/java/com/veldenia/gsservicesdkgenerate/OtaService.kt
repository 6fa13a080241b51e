/*
 * Declares Retrofit GET calls to the /gs-robot/system endpoints for app and firmware updates; each
 * returns an RxJava Observable, with JSON replies wrapped in GsResponseBean and the package
 * download left as a raw body.
 */
package com.veldenia.gsservicesdkgenerate

import com.veldenia.commonutillib.http.GsResponseBean
import com.google.gson.JsonObject
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * Ota
 */
interface OtaService {

    /**
     * <ul>
     *     <li>查看APP更新通知中是否包含APK下载地址</li>
     * </ul>
     */
    @GET("/gs-robot/system/get_new_app_name")
    fun getApkName(): Observable<GsResponseBean<ApkName>>

    @Streaming
    @GET("/gs-robot/system/get_new_app_package")
    fun downloadApk(): Observable<ResponseBody>

    /**
     * <h3>
     *     如果APK下载不出来或者安装到固件上失败（手机或者平板安装），请及时回调该接口
     * </h3>
     */
    @GET("/gs-robot/system/app_update_status")
    fun apkInstallFail(
            @Query("updateStatus")
            app_update_status: Int//0代表APK安装和下载成功，升级结束；1表示APK下载或解析失败；2表示APK安装失败
    ): Observable<GsResponseBean<JsonObject>>

    /**
     * Takes no parameters and reports firmware update progress inside GsResponseBean.
     */
    @GET("/gs-robot/system/firmware_update_progress")
    fun updateProgress(): Observable<GsResponseBean<FirmWareProgress>>
}
