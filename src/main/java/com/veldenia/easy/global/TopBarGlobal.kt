/*
 * Shows a floating top-bar tip while the device reports either remaining-water suction or
 * cloth-brush drying, and hides it when that state ends. Device status streams decide when
 * showSuctionTips, showClothBrushTips or hide run, and each show method fetches robot parameters
 * to drive a one-second countdown shown in the float. The isSuction flag picks the tip text and
 * the cancel command the button sends. Only one countdown subscription lives in countDown at a
 * time, and count is shared with the init block, which can reset it mid-countdown.
 */
package com.veldenia.easy.global

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.loadingDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.easy.R
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.DeviceGeneralBean
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.float_top_tips_view.view.*
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

object TopBarGlobal : BaseGlobal {

    override fun start() {
        // The listeners are registered before initFloat creates the builder, so show() does
        // nothing until the builder exists.
        startSuctionWorkingListener()
        startClothBrushWorkingListener()
        initFloat()
    }

    /**
     * 监听吸水尾留
     */
    private fun startSuctionWorkingListener() {
        // distinctUntilChanged means only transitions act, so repeated status frames with the same
        // flag do not restart the countdown.
        RxWebSocket.deviceStatus
            .map { it["processRemainingWater"].toIntOrDefault(0) == 1 }
            .distinctUntilChanged()
            .commit {
                if (it) {
                    showSuctionTips()
                } else {
                    hide()
                }
            }

    }

    /**
     * 监听烘干抹布刷
     */
    private fun startClothBrushWorkingListener() {
        RxWebSocket.deviceStatus
            .map { it["dryingClothBrush"].toIntOrDefault(0) == 1 }
            .distinctUntilChanged()
            .commit {
                if (it) showClothBrushTips() else hide()
            }
    }

    /**
     * Holds the single active countdown; each show method disposes the old one before starting
     * another, and hide disposes it too.
     */
    private var countDown: Disposable? = null

    /**
     * Held weakly so this singleton does not keep the float's view alive after it is destroyed.
     */
    private var countDownTextView: WeakReference<TextView?>? = null

    private var builder: EasyFloat.Builder? = null

    /**
     * 初始化悬浮窗
     */
    private fun initFloat() {
        // The elvis keeps an existing builder, so calling start again does not rebuild the float
        // configuration.
        builder = builder ?: EasyFloat.with(GsAPP.get())
            .setTag("topBarFloat")
            .setShowPattern(ShowPattern.FOREGROUND)
            .setGravity(Gravity.CENTER_HORIZONTAL)
            .setDragEnable(false)
            .setMatchParent(widthMatch = false, heightMatch = false)
            .setAppFloatAnimator(null)
            .setLayout(R.layout.float_top_tips_view)
            .registerCallback {
                // Both creation and re-show rebind the view, so the text and button match
                // whichever tip was requested last.
                createResult { _, _, view ->
                    initFloatView(view)
                }

                show { view ->
                    initFloatView(view)
                }

                hide { view ->
                    view.tv_count_down?.text = "--"
                }
            }

    }

    private var isSuction: Boolean = false

    fun initFloatView(rootView: View?) {
        countDownTextView = WeakReference(rootView?.tv_count_down)
        // isSuction must be set before show() for this callback to pick the right text.
        rootView?.tv_tips_content?.text = (if (isSuction) getString(R.string.dl_suction_tips)
        else getString(R.string.dl_cloth_brush_tips))

        // isSuction is read when the button is clicked, not when it is bound, so the cancel
        // command follows the current tip.
        rootView?.btn_end_up?.click {
            Api.deviceGeneral(
                DeviceGeneralBean(
                    if (isSuction) "CancelRemainingWaterProcess"
                    else "CancelDryingClothBrush", ""
                )
            )
                .rxData()
                .loadingDialog()
                .commit {}
        }
    }

    private var count: Long = 0

    /**
     * 显示吸水尾留
     */
    fun showSuctionTips() {
        // This is set before show() because show() can trigger initFloatView, which reads it.
        isSuction = true
        show()
        countDown?.dispose()
        countDown = Api.robotParamList().rxData()
            .map { list ->
                val robotTime =
                    list.firstOrNull { it.namespace == "/device/scrubber/keep_suction" }?.value.toIntOrDefault(0)
                        .toLong()
                val floorTime =
                    list.firstOrNull { it.namespace == "/device/scrubber/keep_squeegee_suction" }?.value.toIntOrDefault(0)
                count = robotTime + floorTime
            }
            .flatMap {
                Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).map {
                    // Post-decrement emits the old value: with count 2, ticks show 2 then 1, and
                    // takeUntil stops once the field reaches 0.
                    count--
                }
                    .takeUntil { count == 0L }
                    .doOnNext {
                        countDownTextView?.get()?.tv_count_down?.text = "$it"
                    }
            }
            .commit()
    }

    /**
     * 显示烘干抹布刷
     */
    fun showClothBrushTips() {
        isSuction = false
        countDown?.dispose()
        countDown = Api.robotParamList().rxData()
            .map { list ->
                list.firstOrNull { it.namespace == "/device/scrubber/rolling_brush_spin_dry_time" }?.value.toIntOrDefault(0)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { count ->
                show()
                // Emits count-1 down to 0: with count 3 the ticks show 2, 1, 0, and with count 0
                // nothing is emitted.
                return@flatMap Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .take(count.toLong())
                    .map { count - 1 - it }
            }
            .commit {
                countDownTextView?.get()?.tv_count_down?.text = "$it"
            }


    }

    fun show() {
        // A float view with this tag exists only after the builder has shown it once; later calls
        // just unhide it.
        if (EasyFloat.getAppFloatView("topBarFloat") == null) {
            builder?.show()
        } else {
            EasyFloat.showAppFloat("topBarFloat")
        }
    }

    fun hide() {
        countDown?.dispose()
        EasyFloat.hideAppFloat("topBarFloat")
    }

    // Refresh the suction count whenever the remaining water reset time changes
    init {
        RxWebSocket.deviceStatus
            .map { it["resetRemainingWaterTime"].toIntOrDefault(0) }
            .distinctUntilChanged()
            .flatMap {
                // Writes the same sum showSuctionTips computes into the shared count, so a running
                // suction countdown restarts from the full total.
                Api.robotParamList().rxData()
                    .map { list ->
                        list.firstOrNull { it.namespace == "/device/scrubber/keep_suction" }?.value.toIntOrDefault(0) +
                                list.firstOrNull { it.namespace == "/device/scrubber/keep_squeegee_suction" }?.value.toIntOrDefault(0)
                    }
            }
            .commit { count = it.toLong() }
    }
}
