package com.veldenia.commonutillib.http

import kotlin.reflect.KClass

/**
 * Shorthand for HttpHelper.createService, using the current baseUrl by default.
 */
fun <T> Class<T>.toRetrofitService(baseUrl: String = HttpHelper.baseUrl) =
    HttpHelper.createService(this, baseUrl)

fun <T : Any> KClass<T>.toRetrofitService(baseUrl: String = HttpHelper.baseUrl) =
    HttpHelper.createService(this, baseUrl)
