package com.veldenia.commonutillib.rx

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

interface Scope {
    /**
     * Both commit variants pass the source through transform before handing it on.
     */
    fun <T> Observable<T>.commit(onNext : (T) -> Unit = {}) : Disposable = commit(transform(this), onNext)

    fun <T> Observable<T>.commitWithError(
        onNext : (T) -> Unit = {},
        onError : (Throwable) -> Unit) : Disposable = commitWithError(transform(this), onNext, onError)

    fun <T> transform(source : Observable<T>) : Observable<T>
}
