/*
 * Declares the Retrofit endpoints for bulk transfers with the robot service: map upload, download
 * and PNG, sound, system and APK uploads, files fetched by path and the scan map image. The
 * @Streaming methods return ResponseBody that can be read incrementally instead of being buffered
 * whole, so callers must consume and close each body. Each multipart upload takes one prebuilt
 * MultipartBody.Part.
 */
package com.veldenia.gsdatalib.http

import com.veldenia.commonutillib.http.GsResponseBean
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Streaming

interface StreamService {
    /**
     * The map bytes travel as the raw request body, with map_name sent as a query parameter.
     */
    @Streaming
    @POST("/gs-robot/data/upload_map")
    fun uploadMap(
        @Query("map_name") mapName: String,
        @Body body: RequestBody
    ): Observable<GsResponseBean<String?>?>

    @Streaming
    @GET("/gs-robot/data/download_map")
    fun downloadMap(@Query("map_name") mapName: String): Observable<ResponseBody>

    @Streaming
    @GET("/gs-robot/data/map_png")
    fun mapPng(@Query("map_name") mapName: String): Observable<ResponseBody>

    @Multipart
    @POST("/gs-robot/system/upload_sound")
    fun uploadSound(@Part file: MultipartBody.Part): Observable<GsResponseBean<String?>?>

    /**
     * update_system_form
     * upload_apk
     * upload_apk_log
     */
    @Multipart
    @POST("/gs-robot/system/update_system_form")
    fun updateSysytem(@Part file: MultipartBody.Part): Observable<GsResponseBean<String?>?>

    @Multipart
    @POST("/gs-robot/system/upload_apk")
    fun uploadApi(@Part file: MultipartBody.Part): Observable<GsResponseBean<String?>?>

    @Multipart
    @POST("/gs-robot/system/upload_apk_log")
    fun uploadApkLog(@Part file: MultipartBody.Part): Observable<GsResponseBean<String?>?>

    /**
     * path is sent as a query parameter and URL-encoded by Retrofit; it is not appended to the URL
     * path.
     */
    @Streaming
    @GET("/gs-robot/static")
    fun downloadRecordBag(@Query("path") path: String): Observable<ResponseBody>

    /**
     * Takes no map name, unlike mapPng.
     */
    @Streaming
    @GET("/gs-robot/real_time_data/scan_map_png")
    fun scanMapPng():Observable<ResponseBody>
}
