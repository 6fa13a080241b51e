/*
 * Wraps one Observable and forwards both commit calls to Observable extension functions of the
 * same names, returning their Disposable; toObservable returns the same wrapped instance.
 */
package com.veldenia.commonutillib.rx

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class DefaultCommitter<T>(private val observable: Observable<T>) : Committer<T> {

    override fun commit(onNext: (t: T) -> Unit): Disposable {
        return observable.commit(onNext)
    }

    override fun commitWithError(onNext: (t: T) -> Unit, onError: (t: Throwable) -> Unit): Disposable {
        return observable.commitWithError(onNext, onError)
    }

    override fun toObservable(): Observable<T> {
        return observable
    }

}
