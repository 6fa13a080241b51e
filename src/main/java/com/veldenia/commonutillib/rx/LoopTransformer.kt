/*
 * Subscribes to upstream in an endless loop. After each completion it waits one period and
 * resubscribes. An error, including the 20 s timeout, is retried after one period, either without
 * limit or up to retryCount times.
 */
package com.veldenia.commonutillib.rx

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.rxkotlin.zipWith

import java.util.concurrent.TimeUnit

class LoopTransformer<T> @JvmOverloads constructor(
        var retryCount: Int = Int.MAX_VALUE,
        val period: Long = 1,
        val timeUnit: TimeUnit  = TimeUnit.SECONDS
) : ObservableTransformer<T, T> {

    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        return upstream
            .timeout(20, TimeUnit.SECONDS)
            .retryWhen { s ->
                if (retryCount == Int.MAX_VALUE) {
                    // Unbounded: every error becomes a delayed retry signal.
                    s.delay(period, timeUnit)
                } else {
                    // Pair each error with its attempt index; rethrow once the last retry is reached.
                    s
                        .zipWith(Observable.range(0, retryCount + 1))
                        .doOnNext {
                            // With retryCount 3, range gives indices 0 to 3. Errors 0, 1 and 2 are
                            // retried, and the fourth error (index 3) is rethrown, ending the
                            // stream.
                            if (it.second == retryCount) {
                                throw it.first
                            } else {
                                it.second
                            }
                        }
                        .delay(period, timeUnit)
                }
            }
            .repeatWhen {
                // Each completion signal triggers a resubscription after one period.
                it.delay(period, timeUnit)
            }

    }

}
