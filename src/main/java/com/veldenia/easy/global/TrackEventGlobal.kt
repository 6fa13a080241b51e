/*
 * Collects TrackEvent and TrackEvent2 objects posted on the RxBus under two string-hash keys,
 * batches each stream and uploads every batch through Api. Both pipelines are wired identically
 * when start() runs: consecutive duplicate events are dropped, batches are cut by size or time,
 * and each upload is retried a bounded number of times.
 */
package com.veldenia.easy.global

import androidx.lifecycle.LifecycleObserver
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.util.Debug
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.TrackEvent
import com.veldenia.gsservicesdkgenerate.TrackEvent2
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import java.util.concurrent.TimeUnit

object TrackEventGlobal : BaseGlobal, LifecycleObserver {

    override fun start() {
        // Batch track events (up to 5 or every 10 seconds) and upload them outside debug builds
        val trackEventBatches = RxBus.toListener<TrackEvent>("track_event".hashCode())
            .distinctUntilChanged()
            .buffer(10, TimeUnit.SECONDS, 5)
            .filter {
                // buffer emits on every 10-second tick even when nothing arrived, so empty lists
                // are dropped here; the debug check runs per batch, so events are still collected
                // in debug builds but discarded.
                it.isNotEmpty() && !Debug.isDebug()
            }
        // Upload with up to two retries, 5 seconds apart
        trackEventBatches.commit {
            Api.addTrackEvent(it)
                .retryWhen { errors ->
                    errors.zipWith(
                        Observable.range(1, 3),
                        BiFunction<Throwable, Int, Pair<Throwable, Int>> { e, i ->
                            Pair(e, i)
                        })
                        .flatMap { (first, second) ->
                            when (second < 3) {
                                true -> Observable.timer(5, TimeUnit.SECONDS)
                                else -> Observable.error(first)
                            }
                        }
                }.commitWithError {}
        }

        // Same pipeline for TrackEvent2, on its own bus key and upload call.
        val trackEvent2Batches = RxBus.toListenerStick<TrackEvent2>("track_event2".hashCode())
            .distinctUntilChanged()
            .buffer(10, TimeUnit.SECONDS, 5)
            .filter {
                it.isNotEmpty() && !Debug.isDebug()
            }
        trackEvent2Batches.commit {
            Api.addTrackEvent2(it)
                .retryWhen { errors ->
                    errors.zipWith(
                        Observable.range(1, 3),
                        BiFunction<Throwable, Int, Pair<Throwable, Int>> { e, i ->
                            Pair(e, i)
                        })
                        .flatMap { (first, second) ->
                            when (second < 3) {
                                true -> Observable.timer(5, TimeUnit.SECONDS)
                                else -> Observable.error(first)
                            }
                        }
                }.commitWithError {}
        }
    }

}
