package com.veldenia.commonutillib.rx

import io.reactivex.Observable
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
     * Subscribes to the source as passed through transform, e.g. ended with the scope.
     */
    fun <T> commit(source: Observable<T>, onNext: (T) -> Unit = {}): Disposable = transform(source).rxCommit(onNext)

    fun <T> commitWithError(source: Observable<T>, onNext: (T) -> Unit = {}, onError: (Throwable) -> Unit): Disposable =
        transform(source).rxCommitWithError(onNext, onError)
}
