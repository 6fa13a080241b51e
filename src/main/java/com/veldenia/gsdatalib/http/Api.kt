package com.veldenia.gsdatalib.http

import com.veldenia.gsservicesdkgenerate.ApiService

import java.lang.reflect.Proxy

/**
 * All [ApiService] calls are forwarded to a dynamic proxy backed by [RealApi];
 * [PloyService] contributes its default implementations.
 */
object Api : ApiService by createApiService(), PloyService

private fun createApiService(): ApiService {
    val api = RealApi
    val clazz = ApiService::class.java
    // Proxy.newProxyInstance accepts only interfaces, so this check fails early with a readable
    // message.
    if (!clazz.isInterface) {
        throw IllegalArgumentException(
            "${clazz.simpleName} 不是接口，请在泛型传入接口替换T：proxy<T>(${clazz.simpleName})"
        )
    }
    // The proxy implements ApiService and its direct super-interfaces; every call on it goes to
    // ApiInvocationHandler wrapping RealApi.
    return Proxy.newProxyInstance(
        clazz.classLoader,
        clazz.interfaces + clazz,
        ApiInvocationHandler(api)
    ) as ApiService
}
