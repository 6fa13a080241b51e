/*
 * Lazily builds a service for a presenter delegate, using either the shared Api value or a
 * retrofit service wrapped in an ApiInvocationHandler proxy. An outer proxy then forwards each
 * call and binds any GsCall, Observable or Flowable result to life() through bindonDestroy.
 */
package com.veldenia.gsservicesdkgenerate

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.HttpHelper
import com.veldenia.commonutillib.http.GsCall
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsdatalib.http.ApiInvocationHandler
import io.reactivex.Flowable
import io.reactivex.Observable
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

// Lazily creates the service and binds every returned call or stream to the delegate's lifecycle.
inline fun <reified T> PresenterDelegate<*>.service(baseUrl: String = HttpHelper.baseUrl): Lazy<T> {
    return lazy {
        // Taken when ApiService is assignable to T, so the existing Api value is used and no
        // retrofit service is built.
        val api = if (T::class.java.isAssignableFrom(ApiService::class.java)) {
            Api as T
        } else {
            val original = T::class.java.toRetrofitService(baseUrl) as Any
            val clazz = T::class.java
            if (!clazz.isInterface) {
                throw IllegalArgumentException("${clazz.simpleName} 不是接口，请在泛型传入接口替换T：proxy<T>(${clazz.simpleName})")
            }
            // The proxy implements T plus its direct super-interfaces, so calls declared on either
            // reach ApiInvocationHandler.
            Proxy.newProxyInstance(clazz.classLoader,
                    clazz.interfaces + clazz,
                    ApiInvocationHandler(original)
            ) as T
        }

        Proxy.newProxyInstance(T::class.java.classLoader,
                T::class.java.interfaces + T::class.java,
                object : InvocationHandler {

                    override fun invoke(proxy: Any, method: Method, args: Array<out Any>?): Any? {
                        // Proxy passes null args for methods with no parameters; the empty array
                        // keeps the spread call valid.
                        val arg = args ?: arrayOf<Any>()
                        return when (val result = method.invoke(api, *arg)) {
                            is GsCall<*> -> object : GsCall<Any> by result as GsCall<Any> {
                                override fun rx(): Observable<Any> {
                                    return (result as GsCall<Any>).rx().bindonDestroy(life())
                                }
                            }
                            is Observable<*> -> result.bindonDestroy(life())
                            is Flowable<*> -> result.bindonDestroy(life())
                            else -> result
                        }
                    }
                }) as T
    }
}
