/*
 * Loops upstream through LoopTransformer. The whole loop ends after the first item matching
 * takeUntilPredicate, and only items matching filterUntilPredicate are emitted. The defaults never
 * stop and pass everything.
 */
package com.veldenia.commonutillib.rx

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Predicate

import java.util.concurrent.TimeUnit

class LoopUntilTransformer<T>(
        var retryCount: Int = Int.MAX_VALUE,
        val interval: Long = 1,
        val timeUnit: TimeUnit  = TimeUnit.SECONDS,
        val takeUntilPredicate : Predicate<T>  = Predicate { false },
        val filterUntilPredicate : Predicate<T>  = Predicate { true }
) : ObservableTransformer<T, T> {

    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        // takeUntil runs before filter, so the stopping item is emitted only if it also passes the
        // filter.
        return upstream.compose(LoopTransformer(retryCount,interval,timeUnit))
            .takeUntil(takeUntilPredicate)
            .filter(filterUntilPredicate)

    }

}
