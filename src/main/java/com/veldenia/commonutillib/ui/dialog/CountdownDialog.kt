/*
 * Shows a tip dialog whose large title counts down from 5 to 0, one step per second, and then
 * dismisses itself. A lazily built Observable sets the title and dismisses the dialog. initView
 * passes that Observable to commit. The confirm button disposes this DisposeScope.
 */
package com.veldenia.commonutillib.ui.dialog

import android.content.Context
import android.util.TypedValue
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.rx.DisposeScope
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.rx.first
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.util.pt2px
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class CountdownDialog(context: Context) : CommonTextTipsDialog(context), DisposeScope {

    companion object {
        const val TIME_TOTAL = 6L
    }

    private val _countDownObservable: Observable<Long> by lazy {
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(TIME_TOTAL)
                .map { TIME_TOTAL - 1 - it } //5,4,3,2,...
                .filter {
                    it >= 0
                }
                .doOnNextMainThread {
                    title(it.toString())
                }
                .first {
                    // Passes a predicate that matches the last countdown value.
                    it == 0L
                }
                .doFinally {
                    dismiss()
                }
                .delay(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .compose {
                    transform(it)
                }

    }

    /**
     * Both supertypes declare transform, so this override picks the DisposeScope version
     * explicitly.
     */
    override fun <T> transform(source: Observable<T>): Observable<T> = super<DisposeScope>.transform(source)

    val countdownObservable: Observable<Long>
        get() = _countDownObservable

    override fun initView() {
        super.initView()
        setCanceledOnTouchOutside(cancellable)
        title("")
        content(R.string.common_util_start_soon)
        showButton(false)
        findViewById<SVGTextView>(R.id.tv_title).apply {
            // The value 260 goes through pt2px, and the result is applied in raw pixels.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, pt2px(260).toFloat())
            setTypefaceBebasNeue(true)
        }

        onConfirmButtonClicked {
            this@CountdownDialog.dispose()
        }

        dismissAnim(null)
        commit(_countDownObservable)
    }



}
