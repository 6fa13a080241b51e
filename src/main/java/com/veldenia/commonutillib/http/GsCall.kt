/*
 * A Retrofit Call with an Observable form and a hook that rewrites each Response; `clone` keeps
 * the GsCall type.
 */
package com.veldenia.commonutillib.http

import io.reactivex.Observable
import retrofit2.Call
import retrofit2.Response

interface GsCall<T>: Call<T> {

    fun rx(): Observable<T>

    fun setInterceptor(interceptor: (Response<T>)->Response<T>): GsCall<T>

    override fun clone(): GsCall<T>

}
