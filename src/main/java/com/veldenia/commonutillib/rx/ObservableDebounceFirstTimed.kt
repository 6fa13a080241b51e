/*
 * Lets the first item through, then drops items until a quiet period of the given timeout passes
 * with no new item. subscribeActual wraps the downstream in a SerializedObserver and gives the
 * inner observer its own scheduler worker. The inner observer closes a gate flag when it forwards
 * an item, and every item reschedules a timer task that reopens the gate. The pending timer's
 * Disposable is held as the observer's own AtomicReference value.
 */
package com.veldenia.commonutillib.rx

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.observers.SerializedObserver
import io.reactivex.plugins.RxJavaPlugins
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * Emits the first item, then drops items until the timeout has passed with no new item.
 */
class ObservableDebounceFirstTimed<T : Any?>(private val source: ObservableSource<T>, val timeout: Long, val unit: TimeUnit, val scheduler: Scheduler) : Observable<T>() {

    override fun subscribeActual(t: Observer<in T>) {
        this.source.subscribe(DebounceTimedObserver<T>(SerializedObserver<T>(t), this.timeout, this.unit, scheduler.createWorker()))
    }

    private class DebounceTimedObserver<T : Any?>(val actual: Observer<in T>, val timeout: Long, val unit: TimeUnit, val worker: Scheduler.Worker) : AtomicReference<Disposable>(), Observer<T>, Disposable, Runnable {

        var s: Disposable? = null

        var done: Boolean = false

        /**
         * The timer task writes this flag on the worker's thread while onNext reads it on the
         * source's thread, so it is volatile.
         */
        @Volatile
        var gate: Boolean = true ;

        override fun onSubscribe(s: Disposable) {
            if (DisposableHelper.validate(this.s, s)) {
                this.s = s
                actual.onSubscribe(this)
            }
        }

        override fun onNext(t: T) {
            // With a timeout of 100 ms and items at 0, 50, 120 and 250 ms: 0 passes and closes the
            // gate, 50 and 120 are dropped, each pushing reopening to 220, and 250 passes.
            if (this.gate && !this.done) {
                this@DebounceTimedObserver.gate = false
                actual.onNext(t)

            }
            // Restart the timer that reopens the gate
            val d = get()
            if (d != null) {
                d.dispose()
            }

            // replace stores the new timer's Disposable as this reference's value, after the
            // previous timer was cancelled above.
            DisposableHelper.replace(this, worker.schedule(this, timeout, unit))
        }

        override fun run() {
            this@DebounceTimedObserver.gate = true
        }

        override fun onError(t: Throwable) {
            // A second terminal event goes to the global RxJavaPlugins error handler, not
            // downstream.
            if (this.done) {
                RxJavaPlugins.onError(t)
            } else {
                this.done = true
                actual.onError(t)
                worker.dispose()
            }
        }

        override fun onComplete() {
            if (!this.done) {
                this.done = true
                actual.onComplete()
                worker.dispose()
            }
        }

        override fun dispose() {
            s?.dispose()
            worker.dispose()
        }

        override fun isDisposed(): Boolean {
            return worker.isDisposed
        }
    }
}
