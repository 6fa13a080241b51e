/*
 * Shows a loading dialog while a subscription is active and dismisses it when the stream
 * terminates or is disposed. Upstream is zipped with a 50 ms timer on the io scheduler. Since the
 * timer emits once and completes, only the first upstream item passes, no earlier than 50 ms after
 * subscription.
 */
package com.veldenia.commonutillib.rx

import com.veldenia.commonutillib.base.mvp.BaseView

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class LoadingTransformer<T>(
    val view: BaseView,
    val outsideCancel: Boolean = false,
    val iconId : Int,
    val content: String
) : ObservableTransformer<T, T>, FlowableTransformer<T, T> {

    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        val observable = Observable.timer(50, TimeUnit.MILLISECONDS, Schedulers.io())
        // The zip keeps the upstream item and discards the timer's 0L.
        return upstream.zipWith(observable, BiFunction { item, _ -> item })
            .doOnSubscribe {
                view.showLoadingDialog(outsideCancel, iconId, content)
            }.doFinally {
                // doFinally covers completion, error and disposal alike.
                view.dismissLoadingDialog()
            }
    }

    override fun apply(upstream: Flowable<T>): Flowable<T> {
        // Same one-item, 50 ms gate as the Observable path.
        val flowable = Flowable.timer(50, TimeUnit.MILLISECONDS, Schedulers.io())
        return upstream.zipWith(flowable, BiFunction { item, _ -> item })
            .doOnSubscribe {
                view.showLoadingDialog(outsideCancel, iconId, content)
            }.doFinally {
                view.dismissLoadingDialog()
            }
    }
}
