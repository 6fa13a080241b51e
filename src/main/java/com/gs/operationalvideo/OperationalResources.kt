/*
 * Declares Retrofit calls, each returning an Observable: one fetches the grouped media catalog,
 * the other streams a static file. Catalog entries carry relative paths, and the download call
 * takes a relative path as its query.
 */
package com.gs.operationalvideo

import com.veldenia.commonutillib.http.GsResponseBean

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Streaming

interface OperationalResources {

  @GET("/gs-robot/data/app_resources")
  fun mediaFiles(): Observable<GsResponseBean<AllMediaFile>>


  /**
   * 静态文件下载
   *
   * @param path 相对路径
   * @return ResponseBody
   */
  @Streaming
  @GET("/gs-robot/static")
  fun downloadStaticFile(@Query("path") path:String): Observable<ResponseBody>
}
