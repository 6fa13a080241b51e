/*
 * Adds loading-dialog wrappers to any Observable by composing it with LoadingInitTransformer. The
 * two overloads differ only in the content text: the first passes an empty string. The default
 * view is the current activity cast to BaseView, so that cast throws if the activity is not a
 * BaseView.
 */
package com.veldenia.easy.utils

import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.commonutillib.util.currentActivity

import io.reactivex.Observable

/**
 * 用加载初始化弹窗包裹初始化流程
 */
inline fun <T : Any> Observable<T>.loadingInitDialog(view: BaseView = currentActivity() as BaseView,
                                               outsideCancel: Boolean = false,
                                               initInterface: InitInterface): Observable<T> {
    return this.compose(LoadingInitTransformer(view, initInterface, ""))
}

/**
 * 用加载初始化弹窗包裹初始化流程，并显示指定内容
 */
inline fun <T : Any> Observable<T>.loadingInitDialog(view: BaseView = currentActivity() as BaseView,
                                               outsideCancel: Boolean = false,
                                               initInterface: InitInterface,
                                               content: String): Observable<T> {
    return this.compose(LoadingInitTransformer(view, initInterface, content))
}
