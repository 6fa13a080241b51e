/*
 * Adds three headers to every outgoing OkHttp request before passing it down the chain: the app
 * version, a language, and a fixed x-user value.
 */
package com.veldenia.commonutillib.http

import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.util.LanguageUtils
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {

    /**
     * Read from the package info on the first request, then reused.
     */
    val versionName: String by lazy {
        val app = GsAPP.get()
        app.packageManager.getPackageInfo(app.packageName, 0)
            .versionName
    }
    val language: String
        get() = LanguageUtils.singleInstance.localeString

    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
        chain.request().newBuilder()
            .addHeader("appVersion", versionName)
            .addHeader(
                "Accept-Language",
                chain.request().header("Accept-Language") ?: language
            )
            .addHeader("x-user", "gs-nav")
            .build()
    )
}
