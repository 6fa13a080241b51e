/*
 * Unwraps GS response beans from GsCall or Observable sources into their data payload. A bean that
 * is not successful becomes a GsResponseException, which reaches subscribers as an error. The
 * owner overloads then pass the stream through bindonDestroy.
 */
package com.veldenia.commonutillib.http

import androidx.lifecycle.LifecycleOwner
import com.veldenia.commonutillib.rx.bindonDestroy
import io.reactivex.Observable

//rx转换成Data

fun <T> GsCall<GsResponseBean<T>>.rxData() = rx().map {
    if (!it.successed)
        throw GsResponseException(it)
    it.data!!
}

fun <T> GsCall<GsResponseBean<T>>.rxData(owner: LifecycleOwner) = rxData().bindonDestroy(owner)

fun <T> Observable<GsResponseBean<T>>.rxData() = this.map {
    if (!it.successed)
        throw GsResponseException(it)
    it.data!!
}

fun <T> Observable<GsResponseBean<T>>.rxData(owner: LifecycleOwner) = rxData().bindonDestroy(owner)

/**
 * Replaces the server msg before throwing, so for an error code with no mapped string the
 * exception message becomes msg.
 */
fun <T> Observable<GsResponseBean<T>>.rxData(msg: String) = this.map {
    if (!it.successed) {
        throw GsResponseException(it.copy(msg = msg))
    }
    it.data!!
}

// The same, in the plain-function form that callers also use.
@JvmName("rxDataOf")
fun <T> rxData(call: GsCall<GsResponseBean<T>>) = call.rxData()

@JvmName("rxDataOf")
fun <T> rxData(source: Observable<GsResponseBean<T>>) = source.rxData()
