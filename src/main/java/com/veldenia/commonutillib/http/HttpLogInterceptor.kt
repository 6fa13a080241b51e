package com.veldenia.commonutillib.http

import com.veldenia.commonutillib.util.d
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

/**
 * Logs each request line with its status and duration (debug builds only, through Debug).
 */
object HttpLogInterceptor : Interceptor {

    @JvmStatic
    fun get(): Interceptor = this

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.nanoTime()
        return chain.proceed(request).also {
            "${request.method()} ${request.url()} ${it.code()} (${TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)}ms)".d("OKHTTP")
        }
    }
}
