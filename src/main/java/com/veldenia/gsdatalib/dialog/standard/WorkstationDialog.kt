/*
 * Shows a non-cancellable status dialog for a workstation and closes it on request. Battery,
 * clean-water and sewage levels come from the deviceStatus socket stream. A charging indicator
 * comes from 1209 statuses on the robot status socket, merged with sticky RxBus events. The dialog
 * dismisses on the first 1210 code from the socket or the bus. The cancel button first asks
 * whether a task is running: if none is running it closes the workstation directly, otherwise it
 * shows a confirmation dialog whose choices call closeWorkstation. Every stream is passed to
 * commit, and the status streams are bound to life() through bindonDestroy.
 */
package com.veldenia.gsdatalib.dialog.standard

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.convert
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.ui.view.GsButton
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.ui.view.visibleGone
import com.veldenia.commonutillib.util.Debug
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.toBean
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.commonutillib.util.toDoubleOrDefault
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.commonutillib.util.toJson
import com.veldenia.gsdatalib.R
import com.veldenia.gsdatalib.dialog.handler.ChargingHandler
import com.veldenia.gsdatalib.http.Api
import com.scwang.wave.MultiWaveHeader
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlin.math.roundToInt

class WorkstationDialog(context: Context) : GsBaseDialog<WorkstationDialog>(context) {
    override fun getLayoutId(): Int {
        return R.layout.dl_dialog_workstation2
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<GsButton>(R.id.btn_cancel).click {
            // When hasTaskRunning returns false, closeWorkstation(false) runs and the dialog
            // dismisses only if that call returns false; that case emits false, so the subscriber
            // does nothing. A true close result emits nothing. When a task is running, true passes
            // straight to the subscriber, which opens the confirmation dialog.
            commit(loadingDialog(rxData(Api.hasTaskRunning())
                .map { it["result"].asBoolean }
                .flatMap { hasTask ->
                    if(!hasTask)
                        rxData(Api.closeWorkstation(false))
                            .map { it["result"].asBoolean }
                            .filter { !it }
                            .doOnNextMainThread { dismiss() }
                            .map { false }
                    else
                        Observable.just(hasTask)
                })) { hasTask ->
                if (hasTask) {
                    // Cancel closes without auto recovery. Sure, or the countdown ending, closes
                    // with autoRecovery true.
                    EndMaintenanceConfirmDialog().apply {
                        setOnCancelClickListener { closeWorkstation(false) }
                        setOnSureClickListener { closeWorkstation(true) }
                        setOnCountDownEndListener { closeWorkstation(true) }
                        show()
                    }
                }
            }
        }
        // Only charger status values 1 and 3 show the charge icon; any other value hides it.
        commit(RxWebSocket.deviceStatus.bindonDestroy(life())) { deviceInfoItem ->
            val charging = deviceInfoItem["robotChargerStatus"].toIntOrDefault()
            findViewById<AppCompatImageView>(R.id.img_charge).visibility = listOf(1, 3).contains(charging).visibleGone()

            // The battery value is rounded before use, so "87.6" becomes 88, which gives a wave
            // progress of 0.88 and the text "88%".
            val battery = deviceInfoItem["battery"].toDoubleOrDefault().roundToInt()
            findViewById<MultiWaveHeader>(R.id.bv_battery).setProgress(battery.toFloat() / 100)
            findViewById<SVGTextView>(R.id.tv_battery).text = "$battery%"
            // -1 is the fallback passed to toIntOrDefault, and a level equal to -1 hides that
            // water row entirely. A level of 45 shows the row at progress 0.45 with the text
            // "45%".
            val cleanWaterLevel = getDeviceInfoItemValue(deviceInfoItem, "cleanWaterLevel", -1)
            val sewageLevel = getDeviceInfoItemValue(deviceInfoItem, "sewageLevel", -1)
            if (cleanWaterLevel != -1) {
                findViewById<LinearLayout>(R.id.ll_clear_water).visibility = View.VISIBLE
                findViewById<MultiWaveHeader>(R.id.cv_cube_clean).setProgress(cleanWaterLevel.toFloat() / 100)
                findViewById<SVGTextView>(R.id.tv_cube_clean).text = "$cleanWaterLevel%"
            } else {
                findViewById<LinearLayout>(R.id.ll_clear_water).visibility = View.GONE
            }

            if (sewageLevel != -1) {
                findViewById<LinearLayout>(R.id.ll_sewage_water).visibility = View.VISIBLE
                findViewById<MultiWaveHeader>(R.id.cv_cube_sewage).setProgress(sewageLevel.toFloat() / 100)
                findViewById<SVGTextView>(R.id.tv_cube_sewage).text = "$sewageLevel%"
            } else {
                findViewById<LinearLayout>(R.id.ll_sewage_water).visibility = View.GONE
            }

            // A finished flag swaps the percentage text for the done icon. A missing flag counts
            // as not finished, so the text stays visible.
            val fillCleanWaterFinished = deviceInfoItem["fillCleanWaterFinished"]?.toBooleanOrDefault(false) ?: false
            findViewById<SVGTextView>(R.id.tv_cube_clean).visibility = fillCleanWaterFinished.not().visibleGone()
            findViewById<AppCompatImageView>(R.id.iv_cube_clean).visibility = fillCleanWaterFinished.visibleGone()

            val drainSewageFinished = deviceInfoItem["drainSewageFinished"]?.toBooleanOrDefault(false) ?: false
            findViewById<SVGTextView>(R.id.tv_cube_sewage).visibility = drainSewageFinished.not().visibleGone()
            findViewById<AppCompatImageView>(R.id.iv_cube_sewage).visibility = drainSewageFinished.visibleGone()
        }

        //充电状态
        commit(RxWebSocket.get(RxWebSocket.robotStatusUrl)
            .observeOn(Schedulers.io())
            .distinctUntilChanged()
            .convert(ChargingHandler.ChargingWebSocketWorkStatus::class.java)
            .filter { it.statusCode == 1209 }
            .mergeWith(RxBus.toListenerStick("1209".hashCode(), ChargingHandler.ChargingWebSocketWorkStatus::class.java))
            .filter { it.statusData?.get("items")?.isJsonArray == true }
            .map { it.statusData!!["items"].asJsonArray }
            .map { items ->
                items.filter { !it.asJsonObject["name"]?.takeIf { n -> n.isJsonPrimitive }?.asString.isNullOrBlank() }
            }
            .map { items ->
                items.map {
                    // Each item kept after the name filter is converted to JSON and parsed into
                    // WorkstationStatus. Items whose name is absent, not a primitive, or blank
                    // never reach this step.
                    it.toJson().toBean(WorkstationStatus::class.java)
                }
            }
            .retry()
            .bindonDestroy(life())) { workstationStatus ->
            Debug.logJson(workstationStatus)
            // Items come from 1209 socket statuses merged with sticky bus events; retry()
            // resubscribes after any error in the chain; events without an items array are skipped.
            workstationStatus.firstOrNull { it.name == "charging" }?.let {
                // Only the first item named "charging" is used. A null finished value is treated
                // as false, which shows the battery text and hides the icon.
                findViewById<SVGTextView>(R.id.tv_battery).visibility = (!(it.finished ?: false)).visibleGone()
                findViewById<AppCompatImageView>(R.id.iv_battery).visibility = (it.finished ?: false).visibleGone()
            }
        }

        //收到1210状态后关闭
        commit(RxWebSocket.robotStatus
            .map { it.statusCode }
            .filter { it == 1210 }
            .mergeWith(RxBus.toListenerStick("1210".hashCode(), Int::class.javaObjectType))
            .take(1)
            .bindonDestroy(life())) {
            // take(1) completes the stream after the first 1210, whether it comes from the socket
            // or the sticky bus event, so dismiss runs at most once from here.
            dismiss()
        }
    }

    /**
     * One entry of the 1209 items array. name is required, and each flag is nullable with a
     * default of false when the JSON omits it.
     */
    data class WorkstationStatus(
        var name: String,

        //进行中
        var working: Boolean? = false,

        //已完成
        var finished: Boolean? = false,

        //手动模式
        var manualMode: Boolean? = false,
    )

    /**
     * Every dismiss in this dialog, whether from the cancel flow, closeWorkstation or the 1210
     * stream, goes through superDismiss.
     */
    override fun dismiss() {
        superDismiss()
    }

    /**
     * it is the device status map. A missing key is passed to toIntOrDefault as null together with
     * the caller's default.
     */
    private fun getDeviceInfoItemValue(it: Map<String, String>, name: String, default: Int): Int = it[name].toIntOrDefault(default)

    /**
     * Called from the confirmation dialog's listeners. It closes through the loading dialog and
     * dismisses only when the close result is false, the same as the direct close path.
     */
    fun closeWorkstation(autoRecovery: Boolean) {
        commit(loadingDialog(rxData(Api.closeWorkstation(autoRecovery))
            .map { it["result"].asBoolean }
            .filter { !it })) {
            dismiss()
        }
    }
}
