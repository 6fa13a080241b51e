/*
 * Creates Retrofit services for six generated interfaces when the file loads. retrofit returns Api
 * when T is ApiService or one of its supertypes. For any other T, it builds a service from T at
 * baseUrl, which defaults to HttpHelper.baseUrl, and wraps that service with proxy. The proxy is a
 * JDK dynamic proxy that implements T and routes every call through ApiInvocationHandler to the
 * real service.
 */
package com.veldenia.gsdatalib.http

import com.veldenia.commonutillib.http.HttpHelper
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.gsservicesdkgenerate.ApiService
import com.veldenia.gsservicesdkgenerate.CmdService
import com.veldenia.gsservicesdkgenerate.DataService
import com.veldenia.gsservicesdkgenerate.InfoService
import com.veldenia.gsservicesdkgenerate.OtherNewApiService
import com.veldenia.gsservicesdkgenerate.RealTimeDataService
import com.veldenia.gsservicesdkgenerate.SensorDataService
import java.lang.reflect.Proxy

internal val cmdService = CmdService::class.toRetrofitService()
internal val dataService = DataService::class.toRetrofitService()
internal val infoService = InfoService::class.toRetrofitService()
internal val realTimeDataService = RealTimeDataService::class.toRetrofitService()
internal val sensorDataService = SensorDataService::class.toRetrofitService()
internal val otherNewApiService = OtherNewApiService::class.toRetrofitService()

private inline fun <reified T : Any> proxy(real: Any): T {
    // Proxy can only implement interfaces, so a class T fails here with IllegalArgumentException.
    require(T::class.java.isInterface) { "${T::class.java.simpleName} 不是接口，请在泛型传入接口替换T：proxy<T>(${T::class.java.simpleName})" }
    return Proxy.newProxyInstance(
        T::class.java.classLoader,
        T::class.java.interfaces + T::class.java,
        ApiInvocationHandler(real)
    ) as T
}

private inline fun <reified T : Any> retrofit(baseUrl: String = HttpHelper.baseUrl): T {
    // isAssignableFrom holds when ApiService is T or a subtype of T, so retrofit<ApiService>()
    // returns Api and builds no new service.
    if (T::class.java.isAssignableFrom(ApiService::class.java)) return Api as T
    return proxy<T>(T::class.java.toRetrofitService(baseUrl) as Any)
}
