/*
 * Wraps an observable so the view shows its update indicator on subscribe and dismisses progress
 * after completion, error or disposal. ShowUpdateOnSubscribe and DismissProgressAction do this.
 */
package com.veldenia.easy.mapedit

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

/**
 *  更新进度显示  开始显示进度 和 停止显示进度
 */
internal class LoadingComposeTransformer(val presenter: MapEditPresenterImpl) : ObservableTransformer<Any, Any> {
    override fun apply(it: Observable<Any>): Observable<Any> {
        return it.doOnSubscribe(ShowUpdateOnSubscribe(this))
                .doFinally(DismissProgressAction(this))
    }

}
