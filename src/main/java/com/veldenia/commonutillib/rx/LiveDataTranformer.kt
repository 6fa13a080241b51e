/*
 * Gates any Rx stream type on the owner's lifecycle. Each non-Flowable apply converts to Flowable,
 * runs the Flowable pipeline and converts back. That pipeline pairs every timestamped upstream
 * item with the latest lifecycle event from RxLife, and passes items only while that event is
 * ON_RESUME. The result is bound to the owner's destroy.
 */
package com.veldenia.commonutillib.rx

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.CompletableTransformer
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Maybe
import io.reactivex.MaybeTransformer
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Timed

class LiveDataTranformer<T>(
    private val lifecycleOwner: LifecycleOwner
) : FlowableTransformer<T, T>, ObservableTransformer<T, T>,
    MaybeTransformer<T, T>, SingleTransformer<T, T>, CompletableTransformer {

    /**
     * Keeps the latest item and event together, so the filter can test the event and the map can
     * recover the timed item.
     */
    val combiner =
        BiFunction<Timed<T>, Lifecycle.Event, Pair<Timed<T>, Lifecycle.Event>> { t1, t2 ->
            t1 to t2
        }

    // Emits the latest distinct upstream item only while the owner is resumed.
    override fun apply(upstream: Flowable<T>): Flowable<T> {
        val flowable = Flowable.combineLatest(
            upstream.timestamp(),
            RxLife.with(lifecycleOwner).lifecycle.toFlowable(BackpressureStrategy.LATEST),
            combiner)

        return flowable
            .filter {
                it.second == Lifecycle.Event.ON_RESUME
            }
            .map { it.first }
            .distinctUntilChanged()
            .map { it.value() }
            .bindonDestroy(lifecycleOwner)
    }

    override fun apply(upstream: Observable<T>): Observable<T> {
        // MISSING applies no backpressure buffering to the converted Observable.
        return apply(upstream.toFlowable(BackpressureStrategy.MISSING)).toObservable()
    }

    override fun apply(upstream: Maybe<T>): Maybe<T> {
        return apply(upstream.toFlowable()).firstElement()
    }

    override fun apply(upstream: Single<T>): Single<T> {
        // Fails if the gated stream delivers more than one item or completes without one.
        return apply(upstream.toFlowable()).singleOrError()
    }

    override fun apply(upstream: Completable): Completable {
        return apply(upstream.toFlowable<T>()).ignoreElements()
    }

}
