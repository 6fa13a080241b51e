/*
 * Wraps a stream so a loading dialog shows on subscribe and closes when the stream completes,
 * fails or is disposed. Both stream kinds share the Flowable path.
 */
package com.veldenia.easy.utils

import com.veldenia.commonutillib.base.mvp.BaseView
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.rxkotlin.zipWith
import java.util.concurrent.TimeUnit

/**
 * 将用于加载dialog
 */
class LoadingInitTransformer<T : Any>(val view: BaseView, private val initInterface: InitInterface, val content: String) : ObservableTransformer<T, T>, FlowableTransformer<T, T> {

    override fun apply(upstream: Flowable<T>): Flowable<T> {
        // 与10毫秒的定时器合并，订阅时显示dialog，结束时关闭
        return upstream.zipWith(Flowable.timer(10, TimeUnit.MILLISECONDS))
                .map {
                    // Drops the timer's value and keeps the upstream item.
                    it.first
                }.doOnSubscribe { initInterface.showDialog() }
                .doFinally { initInterface.dismissDialog() }
    }

    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        // Converting without a backpressure strategy is acceptable here because at most one item
        // gets through.
        return apply(upstream.toFlowable(BackpressureStrategy.MISSING)).toObservable()
    }

}
