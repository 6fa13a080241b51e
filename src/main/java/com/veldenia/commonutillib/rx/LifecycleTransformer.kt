/*
 * One transformer serves both Observable and Flowable streams, cutting either short at the same
 * end signal.
 */
package com.veldenia.commonutillib.rx

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import org.reactivestreams.Publisher

/**
 * Ends the stream (completes it) when [until] emits or completes.
 */
class LifecycleTransformer<T>(private val until: Observable<*>) : ObservableTransformer<T, T>, FlowableTransformer<T, T> {

    /**
     * materialize turns an item, an error or a completion of until into an ordinary item, and
     * take(1) keeps the first one, so even an error on until just completes the bound stream.
     */
    private val end: Observable<*> = until.materialize().take(1)

    override fun apply(upstream: Observable<T>): ObservableSource<T> = upstream.takeUntil(end)

    override fun apply(upstream: Flowable<T>): Publisher<T> = upstream.takeUntil(end.toFlowable(BackpressureStrategy.LATEST))
}
