package com.veldenia.commonutillib.http

import android.text.TextUtils

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 缓存拦截器：把请求头中的 Cache-Control 移到响应上
 */
class CacheInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val cacheControl = request.header("Cache-Control")
        if (!TextUtils.isEmpty(cacheControl)) {
            val newRequest = request.newBuilder().removeHeader("Cache-Control").build()
            return chain.proceed(newRequest).newBuilder().removeHeader("Pragma")
                .removeHeader("Cache-Control").header("Cache-Control", cacheControl!!).build()
        } else {
            return chain.proceed(request)
        }
    }
}
