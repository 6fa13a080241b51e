/*
 * Turns a service interface class into a Retrofit service through HttpHelper.createService, using
 * HttpHelper.baseUrl by default.
 */
package com.veldenia.commonutillib.http

import kotlin.reflect.KClass

fun <T> Class<T>.toRetrofitService(baseUrl: String = HttpHelper.baseUrl) =
    HttpHelper.createService(this, baseUrl)

fun <T : Any> KClass<T>.toRetrofitService(baseUrl: String = HttpHelper.baseUrl) =
    HttpHelper.createService(this, baseUrl)

/**
 * The same, in the plain-function form that callers also use.
 */
@JvmName("createRetrofitService")
fun <T> toRetrofitService(clazz: Class<T>, baseUrl: String = HttpHelper.baseUrl) = clazz.toRetrofitService(baseUrl)

/**
 * Shares its JVM name with the Class overload; the two are told apart by their parameter types.
 */
@JvmName("createRetrofitService")
fun <T : Any> toRetrofitService(clazz: KClass<T>, baseUrl: String = HttpHelper.baseUrl) = clazz.toRetrofitService(baseUrl)
