package com.veldenia.commonutillib.rx

import androidx.lifecycle.Lifecycle
import io.reactivex.Observable

interface LifecycleProvider {

    fun getLifecycle(): Observable<Lifecycle.Event>

    fun <T : Any> bindUntilEvent(disposeEvent: Lifecycle.Event): LifecycleTransformer<T>

    fun <T : Any> bindToLifecycle(): LifecycleTransformer<T>

    /**
     * Defaults to ON_DESTROY, so implementers only need to supply bindUntilEvent.
     */
    fun <T : Any> bindOnDestroy(): LifecycleTransformer<T> {
        return this.bindUntilEvent(Lifecycle.Event.ON_DESTROY)
    }
}
