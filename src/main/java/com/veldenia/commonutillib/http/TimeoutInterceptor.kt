/*
 * Sets a per-request read timeout in seconds, taken from the Time-Out header or else from the
 * first URL substring rule that matches.
 */
package com.veldenia.commonutillib.http

import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

/**
 * 动态超时拦截器，根据自定义 Header 或 url 为有特殊超时要求的接口设置读超时时间
 */
object TimeoutInterceptor : Interceptor {
    /**
     * Checked in order and case-insensitively; e.g. a URL containing generate gets 3600 seconds.
     */
    private val timeoutConfigs = listOf(
        "offline_path" to 3600,
        "generate" to 3600,
        "/start" to 3600
    )
    const val TIMEOUT = "Time-Out"

    override fun intercept(chain: Interceptor.Chain): Response {
        var originalRequest = chain.request()
        var timedChain: Interceptor.Chain = chain
        try {
            // 优先获取自定义 Header
            val timeout = originalRequest.header(TIMEOUT)?.toIntOrNull()
                ?: run {
                    // 根据 URL 推断超时时间
                    val url = originalRequest.url().toString()
                    timeoutConfigs.find { (pattern, _) -> url.contains(pattern, true) }?.second
                }
            // 清除自定义 Header
            timeout?.let {
                // The header is removed only when a timeout was found, so a non-numeric header
                // with no URL match stays on the request.
                originalRequest = originalRequest.newBuilder().removeHeader(TIMEOUT).build()
                timedChain = chain.withReadTimeout(it, TimeUnit.SECONDS)
            }
        } catch (e: Exception) {
        }
        // If the lookup throws, the request proceeds with the chain's default read timeout.
        return timedChain.proceed(originalRequest)
    }
}
