/*
 * Wraps a Retrofit call and delegates every member it does not override to the raw call. An
 * optional interceptor rewrites the response of a synchronous execute. Asynchronous enqueue goes
 * through an Observable that comes from an RxJava2 call adapter, which is cached per response type
 * and shared by all instances.
 */
package com.veldenia.commonutillib.http

import com.veldenia.commonutillib.rx.commitWithError
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

open class RealGsCall<T>(
        val rawCall: Call<T>,
        val returnType:Type,
        val annotations: Array<out Annotation>,
        val retrofit:Retrofit
) : Call<T> by rawCall, GsCall<T> {

    /**
     * Worked out once, on first use, and used as the key for the adapter cache.
     */
    val responseType:Type by lazy { TypeFactory.getCallResponseType(returnType) }

    //当前call 是否需要预处理http response
    protected var preProcessingExecute: ((Response<T>) -> Response<T>)? = null

    /**
     * Replaces any earlier interceptor and returns this call, so the setter can be chained.
     */
    override fun setInterceptor(interceptor: (Response<T>) -> Response<T>): GsCall<T> {
        preProcessingExecute = interceptor
        return this
    }

    // The interceptor is run on the response, and its result is returned
    override fun execute(): Response<T> {
        return rawCall.execute().let { preProcessingExecute?.invoke(it) ?: it }
    }

    override fun enqueue(callback: Callback<T>) {
        // The callback receives a new success response that wraps the emitted body, and errors go
        // to onFailure.
        rx().map {
            Response.success(it)
        }.commitWithError(
                {
                    callback.onResponse(this@RealGsCall, it)
                }, {
            callback.onFailure(this@RealGsCall, it)
        })
    }

    override fun clone(): RealGsCall<T> {
        return RealGsCall(rawCall.clone(), returnType, annotations, retrofit).also {
            // The copy keeps the same interceptor, so clones behave like the original.
            it.preProcessingExecute = preProcessingExecute
        }
    }
    private fun toObservable():Observable<T> {
        val adapter= callAdapters.getOrPut(responseType) {
            rxJavaCallAdapterFactory.get(
                TypeFactory.creteType(Observable::class.java, responseType),
                annotations,
                retrofit)
        }

        // Unchecked cast, because the cache stores adapters under wildcard types.
        return (adapter as CallAdapter<T, Observable<T>>)
            .adapt(this)
    }
    override fun rx()=toObservable()
    companion object {
        // Observables made by this factory subscribe on the io scheduler.
        private val rxJavaCallAdapterFactory: RxJava2CallAdapterFactory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())
        private val callAdapters = ConcurrentHashMap<Type, CallAdapter<*,*>?>()
    }

}
