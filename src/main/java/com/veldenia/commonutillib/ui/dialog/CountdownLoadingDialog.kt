/*
 * Shows a dialog that counts down from `total` to one in its title, then swaps the title for a GIF
 * and shows the button row. Builder-style setters store flags and text in observable delegates;
 * their change hooks update the views when they already exist, and initView copies the stored
 * values onto the inflated views. startCountdown returns a lazily built interval stream that shows
 * the dialog when subscribed. A robot-status listener started in initView dismisses the dialog
 * once a task or navigation reports 1, and dismiss disposes everything registered through
 * DisposeScope.
 */
package com.veldenia.commonutillib.ui.dialog

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.rx.DisposeScope
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.rx.first
import com.veldenia.commonutillib.ui.view.GsButton
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.ui.view.hide
import com.veldenia.commonutillib.ui.view.show
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.toIntOrDefault
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import pl.droidsonroids.gif.GifImageView

class CountdownLoadingDialog : GsBaseGlobalDialog(), DisposeScope {

    override fun getLayoutId(): Int {
        return R.layout.dialog_count_down_loading
    }

    /**
     * Routes stream wrapping to DisposeScope's implementation, so streams composed through
     * transform are ended by dispose().
     */
    override fun <T> transform(source: Observable<T>): Observable<T> = super<DisposeScope>.transform(source)

    /**
     * The hook runs only when the value actually changes; the safe call skips the update while the
     * layout is not inflated, and initView applies the stored value later.
     */
    private var showButton by object : ObservableProperty<Boolean>(false) {
        override fun beforeChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean): Boolean =
            oldValue != newValue

        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            findViewById<LinearLayout>(R.id.ll_dialog_btn_container)?.visibility =
                if (newValue) View.VISIBLE else View.GONE
        }
    }

    fun showButton(showButton: Boolean): CountdownLoadingDialog {
        this.showButton = showButton
        return this
    }

    /**
     * True hides the cancel button, leaving only the confirm button.
     */
    private var singleButton by object : ObservableProperty<Boolean>(false) {
        override fun beforeChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean): Boolean =
            oldValue != newValue

        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            findViewById<GsButton>(R.id.btn_dialog_tips_cancel)?.visibility =
                if (newValue) View.GONE else View.VISIBLE
        }
    }

    fun singleButton(singleButton: Boolean): CountdownLoadingDialog {
        this.singleButton = singleButton
        return this
    }

    private var content by object : ObservableProperty<String>("") {
        override fun beforeChange(property: KProperty<*>, oldValue: String, newValue: String): Boolean =
            oldValue != newValue

        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            findViewById<SVGTextView>(R.id.tv_content)?.text = newValue
        }
    }

    fun content(content: CharSequence): CountdownLoadingDialog {
        this.content = content.toString()
        return this
    }

    /**
     * With no listener set, confirm simply closes the dialog.
     */
    private var confirmListener: CountdownLoadingDialog.() -> Unit = { dismiss() }

    fun onConfirmButtonClicked(confirmListener: CountdownLoadingDialog.() -> Unit): CountdownLoadingDialog {
        this.confirmListener = confirmListener
        return this
    }

    /**
     * The default label is read from the context when the dialog is constructed, so the context
     * must already be available then.
     */
    private var btnConfirmContent by object :
        ObservableProperty<String>(context.getString(R.string.common_util_confirm)) {
        override fun beforeChange(property: KProperty<*>, oldValue: String, newValue: String): Boolean =
            oldValue != newValue

        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            findViewById<GsButton>(R.id.btn_dialog_tips_sure)?.text = newValue
        }
    }

    fun btnConfirmContent(btnConfirmContent: CharSequence): CountdownLoadingDialog {
        this.btnConfirmContent = btnConfirmContent.toString()
        findViewById<GsButton>(R.id.btn_dialog_tips_sure)?.text = btnConfirmContent
        return this
    }

    /**
     * The title shows the seconds left. With total 6, tick 0 shows 6 and tick 5 shows 1. The
     * buttons stay hidden while counting.
     */
    fun showCount(countdown: Long) {
        findViewById<SVGTextView>(R.id.tv_title)?.text =
            (total - countdown).toString()
        findViewById<SVGTextView>(R.id.tv_title)?.show()
        findViewById<GifImageView>(R.id.iv_icon)?.hide()
        showButton(false)
    }

    /**
     * Reached once ticks reach total; the GIF replaces the number and the button row becomes
     * visible.
     */
    fun showLoading() {
        findViewById<GifImageView>(R.id.iv_icon)?.show()
        findViewById<SVGTextView>(R.id.tv_title)?.hide()
        showButton(true)
    }

    override fun initView() {
        singleButton(true)
        super.initView()
        setCanceledOnTouchOutside(false)

        findViewById<SVGTextView>(R.id.tv_title).run {
            setTypefaceBebasNeue(true)
        }

        dismissAnim(null)
        // init button
        findViewById<LinearLayout>(R.id.ll_dialog_btn_container).visibility =
            if (showButton) View.VISIBLE else View.GONE
        findViewById<GsButton>(R.id.btn_dialog_tips_cancel).visibility =
            if (singleButton) View.GONE else View.VISIBLE
        findViewById<SVGTextView>(R.id.tv_content).text = content
        // init content
        findViewById<SVGTextView>(R.id.tv_content).gravity = Gravity.CENTER
        findViewById<GsButton>(R.id.btn_dialog_tips_sure).click {
            confirmListener.invoke(this@CountdownLoadingDialog)
        }
        findViewById<GsButton>(R.id.btn_dialog_tips_sure).text = btnConfirmContent

        // init dismiss events listener
        dismissEventListener()

    }

    /**
     * Maps each status message to true when taskStatus or naviStatus parses to 1, with 0 as the
     * fallback for missing values. The first true value dismisses the dialog. Subscription starts
     * one second late, so statuses sent before then are not observed.
     */
    private fun dismissEventListener() {
        RxWebSocket.newRobotStatus().map {
            (it["taskStatus"]?.toString().toIntOrDefault(0) == 1) ||
                    (it["naviStatus"]?.toString().toIntOrDefault(0) == 1)
        }.first { it }.delaySubscription(1, TimeUnit.SECONDS).commit { dismiss() }
    }


    /**
     * Disposing after dismissal ends the status listener and any countdown composed through
     * transform.
     */
    override fun dismiss() {
        super.dismiss()
        dispose()
    }

    /**
     * Read on every tick rather than captured, so changing it mid-countdown shifts both the
     * displayed number and the switch to loading.
     */
    private var total = 6L

    fun countdownLength(total: Long): CountdownLoadingDialog {
        this.total = total
        return this
    }

    private var onlyCountdownZero = false

    /**
     * Built once per dialog, so repeated startCountdown calls return the same stream. Ticks start
     * immediately, one per second. Each tick updates the views on the main thread: count while
     * total minus tick is positive, loading after that. The first predicate can only hold when
     * onlyCountdownZero is set and the tick equals total (tick 6 for total 6). Otherwise the
     * interval keeps ticking in the loading state until disposed. The matching tick is delayed 300
     * ms on the main thread before completion.
     */
    private val _countDownObservable by lazy {
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .doOnNextMainThread {
                if (total - it <= 0) {
                    showLoading()
                } else {
                    showCount(it)
                }
            }
            .first { total - it == 0L && onlyCountdownZero }
            .delay(300, TimeUnit.MILLISECONDS,
                AndroidSchedulers.mainThread())
            .compose<Long> { transform(it) }
            .doOnSubscribe { show() }
            .subscribeOn(AndroidSchedulers.mainThread())
            .doFinally {
                superDismiss()
            }
    }

    /**
     * @param onlyCountdownZero 只有对应的countdown到达0的时候才返回事件，也就是说当正常完成的时候将一直等待，直到手动取消订阅
     */
    fun startCountdown(onlyCountdownZero: Boolean = false): Observable<Long> {
        // Stored in a field that the lazy stream reads on each tick, so the value from the latest
        // call applies even to the shared stream.
        this.onlyCountdownZero = onlyCountdownZero
        return _countDownObservable
    }

}
