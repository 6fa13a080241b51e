/*
 * Runs a manual-cleaning screen over the device's websocket status stream and the HTTP Api. On
 * start it turns auto mode off if it is on (except in industry-certification builds), pushes the
 * running state to the view, then loads the manual modes and the current temporary mode to pick
 * the selected mode. A second, long-lived status subscription keeps the view's running indicator
 * current. The selected mode lives in cleanMode, which is read and written by start, switchManual
 * and the adapter's click handler. initAdapter must run before start's load finishes, because that
 * load fills the adapter.
 */
package com.gs.cleanconfiguration.manualmode40

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.normalToast
import com.veldenia.commonutillib.util.toBean
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.commonutillib.util.toJson
import com.veldenia.gsdatalib.dialog.handler.DeviceCheck
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.CleanMode
import com.veldenia.gsservicesdkgenerate.KVData
import com.veldenia.gsservicesdkgenerate.ScrubberConfigBean
import com.gs.cleanconfiguration.R
import com.gs.cleanconfiguration.model.DeviceParams
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

class ManualModePresenterImpl : PresenterDelegate<ManualModeContract.View>(),
    ManualModeContract.Presenter {
    /**
     * Selected mode, built from a list item through toJson/toBean; null until start or a click
     * picks one, and switchManual refuses to run while it is null.
     */
    var cleanMode: CleanMode? = null

    /**
     * Assigned only in initAdapter; start's result handler throws if initAdapter was not called
     * first.
     */
    private lateinit var adapter: CommonAdapter<CleanMode>

    override fun start() {
        // Missing status keys read as true, so an unknown autoMode counts as auto mode on.
        DeviceParams.getMistDeviceType().flatMap { RxWebSocket.deviceStatus.take(1) }
            .map { it["autoMode"].toBooleanOrDefault(true) }
            .flatMap {
                if (it) {
                    if (GsCommSDK.IS_INDUSTRY_CERTIFICATION) Observable.just(true) else Api.operateScrubberDevice(
                        mutableListOf(
                            ScrubberConfigBean(name = "auto_mode", type = "bool", value = "false")
                        )
                    ).rxData()
                } else {
                    Observable.just(true)
                }
            }
            .retry(3)
            .flatMap { RxWebSocket.deviceStatus.take(1) }
            .map { !it["autoMode"].toBooleanOrDefault(true) && it["manualCleaningWorking"].toBooleanOrDefault(true) }
            .doOnNextMainThread { view.updateStatusView(it) }
            .flatMap { Observables.zip(Api.getManualCleaningModes(), Api.getTempCleanModeByMode(false)) }
            .loadingDialog()
            .bindonDestroy(life())
            .commit {
                // Prefers the list entry whose id matches the temporary mode's id.
                cleanMode = it.first.find { item ->
                    item.id == it.second.id
                }?.toJson()?.toBean(CleanMode::class.java)
                // Falls back to the first mode; with an empty list cleanMode stays null and the
                // view is not told about a mode.
                if (cleanMode == null && it.first.isNotEmpty()) cleanMode = it.first[0].toJson()
                    .toBean(CleanMode::class.java)
                cleanMode?.apply {
                    view.setManualCleanModel(this)
                }
                adapter.setItems(it.first)
            }

        // No take(1) here, so every status push updates the view.
        RxWebSocket.deviceStatus
            .map { !it["autoMode"].toBooleanOrDefault(true) && it["manualCleaningWorking"].toBooleanOrDefault(true) }
            .bindonDestroy(life())
            .commit { view.updateStatusView(it) }
    }

    override fun switchManual() {
        if (cleanMode == null) {
            getString(R.string.clean_config_choose_model_tips).normalToast()
            return
        }
        RxWebSocket.deviceStatus
            .take(1)
            .map { it["autoMode"].toBooleanOrDefault(true) }
            .filter {
                // In certification builds with auto mode on, a dialog is shown and the item is
                // dropped, so nothing below runs.
                if (GsCommSDK.IS_INDUSTRY_CERTIFICATION && it) showAutoModeDialog() else true
            }
            .flatMap {
                // With auto mode on, it is switched off before toggling; the emitted value is
                // ignored by the next step.
                if (it) Api.operateScrubberDevice(mutableListOf(
                    ScrubberConfigBean(
                        name = "auto_mode", type = "bool", value = "false"
                    )
                )).rxData() else Observable.just("1")
            }
            .flatMap { RxWebSocket.deviceStatus.take(1) }
            .map { it["manualCleaningWorking"].toBooleanOrDefault(true) }
            .flatMap {
                // Acts as a toggle: if manual cleaning is running it is stopped, otherwise
                // started.
                if (it) {
                    Api.stopManualCleaning()
                } else {
                    // Starts only after the device check with 1 and the mode's allValue emits,
                    // sending each setting as a link_field/selectIndex pair.
                    DeviceCheck.checkDevice(1, cleanMode!!.allValue)
                        .flatMap { _ ->
                            Api.startManualCleaning(cleanMode!!.id,
                                cleanMode!!.settings.map { setting ->
                                    KVData(setting.link_field, setting.selectIndex)
                                })
                        }
                }
            }
            .flatMap { RxWebSocket.deviceStatus.take(1) }
            .map { !it["autoMode"].toBooleanOrDefault(true) && it["manualCleaningWorking"].toBooleanOrDefault(true) }
            .loadingDialog()
            .bindonDestroy(life())
            .commit {
                view.updateStatusView(it)
            }
    }

    /**
     * Sends the setting only while manual cleaning is running; otherwise the filter drops the
     * status and no request is made.
     */
    override fun updateCleanModelItem(configBean: KVData) {
        RxWebSocket.deviceStatus
            .take(1)
            .map { !it["autoMode"].toBooleanOrDefault(true) && it["manualCleaningWorking"].toBooleanOrDefault(true) }
            .filter {
                it
            }
            .flatMap {
                Api.setTempManualModeSetting(configBean)
            }
            .loadingDialog()
            .bindonDestroy(life())
            .commit { }
    }

    override fun getCleaningStatus(callback: () -> Unit) {
        // A missing manualCleaningWorking key counts as cleaning, so the callback runs.
        RxWebSocket.deviceStatus.take(1).map { it["manualCleaningWorking"].toBooleanOrDefault(true) }
            .loadingDialog()
            .bindonDestroy(life())
            .commit {
                if (it) {
                    callback()
                } else {
                    finishActivity()
                }
            }
    }

    override fun stopClean() {
        // Errors become false, so the screen closes whether or not the stop request succeeded.
        Api.stopManualCleaning().loadingDialog().bindonDestroy(life()).map { true }
            .onErrorReturnItem(false).commit {
                finishActivity()
            }
    }

    override fun initAdapter(): RecyclerView.Adapter<*> {
        return object : CommonAdapter<CleanMode>(R.layout.clean_config_clean_model_title_item_view) {
            override fun convert(
                holder: GsViewHolder,
                bean: CleanMode
            ) {
                holder.convertView.findViewById<TextView>(R.id.clean_model_title).let {
                    it.text = bean.showName
                    // Highlights the row whose id equals the selected mode's id.
                    it.isSelected = bean.id == cleanMode?.id

                    it.setOnClickListener { _ ->
                        if (bean.id != cleanMode?.id)
                            Api.setManualCleaningMode(bean.id)
                                .loadingDialog()
                                .bindonDestroy(life())
                                .commit {
                                    // The selection changes only after the server accepts the
                                    // mode; every row is then redrawn so the highlight moves.
                                    this@ManualModePresenterImpl.cleanMode = bean.toJson().toBean(CleanMode::class.java)
                                    this@ManualModePresenterImpl.cleanMode?.apply {
                                        view.setManualCleanModel(this)
                                    }
                                    this.notifyDataSetChanged()
                                }
                    }
                }
            }
        }.apply {
            // Keeps the instance so start can fill it with the loaded modes.
            adapter = this
        }
    }

    private fun showAutoModeDialog(): Boolean {
        CommonTextTipsDialog(context).content(getString(R.string.please_switch_manual_mode_before_driving))
            .singleButton(true).show()
        // Always false, so the filter in switchManual drops the status item.
        return false
    }
}
