/*
 * Contract for lifecycle event sources that build transformers ending streams at a chosen event;
 * bindOnDestroy defaults to ending at ON_DESTROY.
 */
package com.veldenia.commonutillib.rx

import androidx.lifecycle.Lifecycle
import io.reactivex.Observable

interface LifecycleProvider {

    val lifecycle: Observable<Lifecycle.Event>

    fun <T> bindUntilEvent(disposeEvent: Lifecycle.Event): LifecycleTransformer<T>

    fun <T> bindToLifecycle(): LifecycleTransformer<T>

    fun <T> bindOnDestroy(): LifecycleTransformer<T> {
        return this.bindUntilEvent(Lifecycle.Event.ON_DESTROY)
    }
}
