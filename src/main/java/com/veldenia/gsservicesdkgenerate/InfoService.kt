/*
 * Retrofit endpoint declaration that reads version info as a GsCall-wrapped JsonObject.
 */
package com.veldenia.gsservicesdkgenerate

import com.veldenia.commonutillib.http.GsCall
import com.veldenia.commonutillib.http.GsResponseBean
import com.google.gson.JsonObject
import retrofit2.http.GET

interface InfoService {

    /**
     * Leading slash makes Retrofit drop any path segments in the base URL.
     */
    @GET("/gs-robot/info/version")
    fun version(): GsCall<GsResponseBean<JsonObject>>

}
