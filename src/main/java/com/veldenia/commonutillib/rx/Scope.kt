package com.veldenia.commonutillib.rx

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.Disposable
import com.veldenia.commonutillib.rx.commit as rxCommit
import com.veldenia.commonutillib.rx.commitWithError as rxCommitWithError

interface Scope {
    /**
     * Both commit variants pass the source through transform before handing it on.
     */
    fun <T> Observable<T>.commit(onNext : (T) -> Unit = {}) : Disposable = commit(transform(this), onNext)

    fun <T> Observable<T>.commitWithError(
        onNext : (T) -> Unit = {},
        onError : (Throwable) -> Unit) : Disposable = commitWithError(transform(this), onNext, onError)

    fun <T> transform(source : Observable<T>) : Observable<T>

    /**
     * Subscribes to the source as passed through transform, e.g. ended with the scope. (It takes
     * an ObservableSource so as not to clash on the JVM with Observable.commit above.)
     */
    fun <T> commit(source: ObservableSource<T>, onNext: (T) -> Unit = {}): Disposable =
        transform(Observable.wrap(source)).rxCommit(onNext)

    fun <T> commitWithError(source: ObservableSource<T>, onNext: (T) -> Unit = {}, onError: (Throwable) -> Unit): Disposable =
        transform(Observable.wrap(source)).rxCommitWithError(onNext, onError)
}

