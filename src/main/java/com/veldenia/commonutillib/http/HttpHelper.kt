/*
 * Holds the server address parts and two shared builders. The Retrofit builder carries the GS
 * response converters and call adapters, with Rx calls on the io scheduler. The OkHttp builder
 * carries the timeouts, no proxy and a chain of interceptors. createService combines the two into
 * a typed service.
 */
package com.veldenia.commonutillib.http

import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.util.Debug
import io.reactivex.schedulers.Schedulers
import java.net.Proxy
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import kotlin.reflect.KClass
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object HttpHelper {
    var WS_PORT = "8089"
    var HTTP = "http://"
    val WS = "ws://"

    var ADDRESS = "10.7.5.88"
    var HTTP_PORT = "8080"

    /**
     * Built once, when the object is first set up, so later changes to HTTP, ADDRESS or HTTP_PORT
     * do not change it.
     */
    var baseUrl = "$HTTP$ADDRESS:$HTTP_PORT"

    val mOTABaseUrl = "$HTTP$ADDRESS:8082"

    private const val DEFAULT_READ_TIMEOUT = 130L
    private const val DEFAULT_CONNECT_TIMEOUT = 130L

    fun getRetrofitBuilder() = retrofitBuilder
    fun getOkHttpClientBuilder() = okHttpClientBuilder

    @get:JvmName("retrofitBuilder")
    var retrofitBuilder: Retrofit.Builder = Retrofit.Builder()
        .addConverterFactory(GsResponseConverterFactory)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(GsCallAdapterFactory.create())
        .addCallAdapterFactory(
            RxJava2CallAdapterFactory
                .createWithScheduler(Schedulers.io())
        )
        .baseUrl(baseUrl)

    @get:JvmName("okHttpClientBuilder")
    var okHttpClientBuilder: OkHttpClient.Builder = OkHttpClient.Builder()
        .connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS)
        .readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS)
        .addInterceptor(HeaderInterceptor())
        .addInterceptor(BaseUrlReplaceInterceptor)
        .addInterceptor(NetworkLogStoreInterceptor)
        .addInterceptor(TimeoutInterceptor)
        .proxy(Proxy.NO_PROXY)
        .addInterceptor(HttpLogInterceptor.get())

    //build()的全局配置:非车载平板时强制走wifi,并禁用代理
    fun globalOkhttpConfig(builder: OkHttpClient.Builder) {
        // Logs the frame at index 4 of the current stack, tagged OKHTTP, to record where the
        // builder is being configured from.
        val stackTraceElement = Thread.currentThread().stackTrace[4]
        Debug.d("AOP:build位置:$stackTraceElement", "OKHTTP")
        if (!GsCommSDK.supportCarPad())
            builder.socketFactory(WifiNetWorkSocketFactory)
        builder.proxy(Proxy.NO_PROXY)
    }

    @JvmStatic
    fun <T> createService(sevice: Class<T>, baseUrl: String = HttpHelper.baseUrl): T {
        return retrofitBuilder
            .client(okHttpClientBuilder.build())
            .baseUrl(baseUrl)
            .build()
            .create(sevice)
    }

    @JvmStatic
    fun <T : Any> createService(sevice: KClass<T>, baseUrl: String = HttpHelper.baseUrl): T {
        return createService(sevice.java, baseUrl)
    }

}
