/*
 * Abstracts a stream that callers subscribe to with a value callback, optionally an error
 * callback, or unwrap back into an Observable.
 */
package com.veldenia.commonutillib.rx

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

interface Committer<T> {

    fun commit(onNext: (t: T) -> Unit = {}): Disposable

    fun commitWithError(onNext: (t: T) -> Unit = {}, onError: (t: Throwable) -> Unit): Disposable

    fun toObservable(): Observable<T>
}
