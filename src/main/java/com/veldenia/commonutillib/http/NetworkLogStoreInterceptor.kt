/*
 * Logs each OkHttp exchange into AppLog and tags each request with a persisted, incrementing
 * requestId header so that request and response lines can be paired. When the object is first
 * initialized, it adds itself by reflection to a helper's client builder. On each call, a URL that
 * matches the skip list goes through untouched. Otherwise a request line is written, then the call
 * proceeds and is timed, then a response line with the status, the duration and an optional JSON
 * body is written. A body is included only when it is JSON, has no encoding, and its URL is not on
 * the body-skip list.
 */
package com.veldenia.commonutillib.http

import com.veldenia.commonutillib.util.AppLog
import com.veldenia.commonutillib.util.GsMMKV
import com.veldenia.commonutillib.util.toBean
import com.veldenia.commonutillib.util.tryCatch
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.internal.http.HttpHeaders
import okio.Buffer
import java.net.URLDecoder
import java.util.concurrent.TimeUnit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A compressed (or otherwise encoded) body is not logged as text.
 */
private fun Headers.bodyEncoded() = get("Content-Encoding").let { it != null && !it.equals("identity", true) }

/**
 * True only for a non-null media type whose subtype contains "json", ignoring case, such as
 * application/json or application/problem+json.
 */
private fun MediaType?.isJsonBody() = this?.subtype()?.contains("json", true) == true

object NetworkLogStoreInterceptor : Interceptor {

    /**
     * Each entry is a substring match against the full URL string. A match bypasses logging
     * completely, so no ID is consumed and nothing is collected. Short entries such as "raw" or
     * "gps" match anywhere in the URL.
     */
    private val forbidLogUrlList = mutableListOf(
        "/cmd/ping",
        "/sensor_data/",
        "/real_time_data/current_position",
        "/real_time_data/position",
        "i18n/get_resource",
        "data/get_translation",
        "unfilled_path_points",
        "travelled_points",
        "phit",
        "gps",
        "raw",
        "window",
    )
    /**
     * Each entry is a substring match against the full URL. A match still logs the ID, method,
     * URL, status and timing, but leaves out both the request and response bodies.
     */
    private val forbidLogBodyUrlList = mutableListOf(
        "/cmd/ping",
        "/sensor_data/",
        "/data/graph_path_data",
        "/data/path_data",
        "/data/virtual_obstacles",
        "obstacle_paths",
        "/data/graph_paths",
        "/data/positions",
        "data/get_translation",
        "i18n/get_resource",
        "user",
        "/data/robot_param_list",
        "/real_time_data/current_position",
        "/real_time_data/position",
        "phit",
        "gps",
        "raw",
        "window",
        "footprint",
        "/cmd/preview_dynamic_path",
        "/cmd/preview_offline_path",
        "/data/task_queues",
    )

    /**
     * The lookup and the field swap are wrapped in tryCatch.
     */
    init {
        tryCatch {
            val httpHelperClazz = Class.forName("com.gs.gscontroler.http.HttpHelper")
            // The static getInstance is invoked with a null receiver to obtain the helper's
            // singleton.
            val httpHelper = httpHelperClazz.getDeclaredMethod("getInstance").invoke(null)
            val httpClientFiled = httpHelperClazz.getDeclaredField("httpClientBuilder")
            httpClientFiled.isAccessible = true
            // The builder field is set to that same builder after this interceptor is added, so
            // only clients built from it afterwards log through here.
            httpClientFiled.set(
                httpHelper,
                (httpClientFiled.get(httpHelper) as OkHttpClient.Builder)
                    .addInterceptor(NetworkLogStoreInterceptor)
            )
        }
    }

    // Persisted in MMKV under "<class>_Long_<property>", defaults to 1
    private var eventId: Long by object : ReadWriteProperty<Any, Long> {
        // The storage key is cached here and built on the first get or set from the owner's simple
        // class name, "Long" and the property name.
        var keyT: String? = null

        @Synchronized
        override fun getValue(thisRef: Any, property: KProperty<*>): Long {
            if (keyT == null) {
                keyT = thisRef.javaClass.simpleName + "_" + Long::class.javaObjectType.simpleName + "_" + property.name
            }
            return try {
                // A missing or unparsable stored value yields 1, so numbering restarts at 1.
                GsMMKV.mmkv.getString(keyT!!, null)?.toBean(Long::class.javaObjectType) ?: 1L
            } catch (e: Exception) {
                1L
            }
        }

        @Synchronized
        override fun setValue(thisRef: Any, property: KProperty<*>, value: Long) {
            if (keyT == null) {
                keyT = thisRef.javaClass.simpleName + "_" + Long::class.javaObjectType.simpleName + "_" + property.name
            }
            try {
                // Write failures are ignored, so the stored counter may not advance.
                GsMMKV.put(keyT!!, value)
            } catch (e: Exception) {
            }
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        if (forbidLogUrlList.any { chain.request().url().toString().contains(it) }) return chain.proceed(chain.request())
        // This local copy is the ID for this exchange. Once it exceeds 10000000, the stored next
        // value resets to 1. For example, ID 10000001 is used, and the next call gets 1.
        val eventId = eventId
        this.eventId = eventId + 1
        if (eventId > 10000000) this.eventId = 1

        //请求method
        val request = chain.request()
            .newBuilder()
            .header("requestId", eventId.toString())
            .build()
        // The URL's path plus query, with "/gs-robot" removed. Any URL containing "login" is
        // logged only as "login", so its query never reaches the log.
        val urlLogo = request.url().url().file.replace("/gs-robot", "")
        var url = if (urlLogo.contains("login")) "login" else urlLogo
        try {
            // Percent-decoding makes the URL readable; on a malformed escape the undecoded text is
            // kept.
            url = URLDecoder.decode(url, Charsets.UTF_8.name())
        } catch (e: Exception) {
        }
        with(StringBuffer()) {
            append("ID:").append(eventId).append(' ')
            val body = request.body()
            append(request.method()).append(' ')
                .append(url)
            //输出请求报文
            if (forbidLogBodyUrlList.none { request.url().toString().contains(it) } && (body != null)
                && !request.headers().bodyEncoded()
                && body.contentType().isJsonBody()
            ) {
                append(' ')
                val buffer = Buffer()
                // The body is copied into a separate buffer that exists only for the log line.
                body.writeTo(buffer)
                append(buffer.readUtf8())
            }
            AppLog.collect(toString())
        }

        //执行请求，计算请求时间
        with(StringBuffer()) {
            val startNs = System.nanoTime()
            val response: Response
            val tookMs: Long
            try {
                response = chain.proceed(request)
                tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
            } catch (e: Exception) {
                // The failure line gives the ID, the exception, the URL and the elapsed time, plus
                // "longTime" above 10000 ms. Requests carrying a Sec-WebSocket-Key header are
                // skipped. The exception is rethrown either way, so the caller sees the same
                // failure.
                if (request.header("Sec-WebSocket-Key") == null /*排除webSocket的log*/) {
                    val tookMs2 = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
                    val message = "ID:$eventId FAILED: $e $url (${tookMs2}ms${if (tookMs2 > 10000) " longTime" else ""})"
                    AppLog.collect(message)
                }
                throw e
            }
            // Only octet-stream responses get a size suffix, for example " 2048-byte" taken from
            // the response headers.
            val contentLength = if ("application/octet-stream".equals(response.header("Content-Type"), true)) {
                " ${HttpHeaders.contentLength(response)}-byte"
            } else {
                ""
            }
            val MD5 = response.header("Content-MD5")
            // The Content-MD5 value is appended after any size suffix when that header is present.
            val md5FileInfo = if (MD5 == null) contentLength else "$contentLength MD5: $MD5"
            //状态码+状态消息
            append("ID:").append(eventId).append(' ').append(response.code()).append(' ').append(response.message())
                .append(' ').append(url)
                .append(" (${tookMs}ms$md5FileInfo${if (tookMs > 10000) " longTime" else ""})")
            val body = response.body()
            //输出响应报文
            if (forbidLogBodyUrlList.none { request.url().toString().contains(it) }
                && (body != null) && HttpHeaders.hasBody(response)
                && body.contentType().isJsonBody()
                && !response.headers().bodyEncoded()
            ) {
                // Read a clone so the original body stays readable downstream
                val source = body.source()
                // The whole body is loaded into memory before cloning, so large JSON bodies are
                // held in full.
                source.request(Long.MAX_VALUE)
                val buffer = source.buffer().clone()
                append(' ')
                append(buffer.readUtf8())
            }
            // The response line is collected even when the body was left out.
            AppLog.collect(toString())
            return response
        }
    }
}
