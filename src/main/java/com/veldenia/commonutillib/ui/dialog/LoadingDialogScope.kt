/*
 * Adds loading-dialog operators to whatever implements it: every loadingDialog overload composes a
 * LoadingTransformer onto an Observable, passing a BaseView, an outside-cancel flag, an icon id
 * and a text. The BaseView comes from the baseView getter, which checks what kind of object
 * implements the interface.
 */
package com.veldenia.commonutillib.ui.dialog

import android.view.View

import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.commonutillib.base.mvp.ContractPresenter
import com.veldenia.commonutillib.rx.LoadingTransformer
import com.veldenia.commonutillib.util.currentActivity

import io.reactivex.Observable

interface LoadingDialogScope {
    /**
     * Resolved again on each access; if a cast in the when throws, the current activity is used
     * instead, and that cast can still throw from the catch branch.
     */
    val baseView: BaseView
        get() {
            return try {
                when {
                    this is BaseView -> this
                    this is ContractPresenter<*> -> life() as BaseView
                    this is GsBaseDialog<*> -> this.getCreateView().context as BaseView
                    this is View -> this.context as BaseView
                    else -> currentActivity() as BaseView
                }
            } catch (e: Exception) {
                currentActivity() as BaseView
            }
        }

    /**
     * Defaults are no outside cancel, icon id 0 and empty text.
     */
    fun <T> Observable<T>.loadingDialog(): Observable<T> =
        compose<T>(LoadingTransformer(baseView, false, 0, ""))

    fun <T> Observable<T>.loadingDialog(
        view: BaseView = baseView,
        outsideCancel: Boolean = false,
    ): Observable<T> = compose<T>(LoadingTransformer(view, outsideCancel, 0, ""))

    /**
     * content has no default here, so a call naming only content resolves to this overload, not
     * the one that also needs iconId.
     */
    fun <T> Observable<T>.loadingDialog(
        view: BaseView = baseView,
        outsideCancel: Boolean = false,
        content: String,
    ): Observable<T> = compose<T>(LoadingTransformer(view, outsideCancel, 0, content))

    fun <T> Observable<T>.loadingDialog(
        view: BaseView = baseView,
        outsideCancel: Boolean = false,
        iconId: Int,
        content: String,
    ): Observable<T> = compose<T>(LoadingTransformer(view, outsideCancel, iconId, content))

    /**
     * The same as source.loadingDialog(), callable as a plain function, e.g. dialog.loadingDialog(source).
     */
    fun <T> loadingDialog(source: Observable<T>, loadingText: String = ""): Observable<T> =
        if (loadingText.isEmpty()) source.loadingDialog() else source.loadingDialog(content = loadingText)
}
