/*
 * Shows the power-on check dialog: a health or warning summary, clean and sewage tank levels, and
 * a horizontal list of consumable life percentages, each of which can be tapped to reset. initView
 * sets up the buttons and asks the server whether recovery is needed; if it is, the finish button
 * is clicked by code. setData starts getInfo, which zips the warning list with the device status
 * list. The status stream first stores the tank levels in waterTank, and the zip callback then
 * shows the dialog and binds all three sections.
 */
package com.veldenia.healthmonitoring.dialog

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.ui.view.GsButton
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.util.CommonAdapters
import com.veldenia.commonutillib.util.DeviceStringMap
import com.veldenia.commonutillib.util.ScreenCompat
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.successToast
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.commonutillib.util.toDoubleOrDefault
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.DeviceModel
import com.veldenia.gsservicesdkgenerate.StatusItem
import com.veldenia.healthmonitoring.R
import com.veldenia.healthmonitoring.Service
import com.veldenia.healthmonitoring.WaringData
import com.veldenia.healthmonitoring.manager.HealthManagerActivity
import com.veldenia.healthmonitoring.view.UnitView
import com.scwang.wave.MultiWaveHeader

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables

/**
 * 开机检测弹窗：显示告警、水箱和耗材状态
 */
class PowerOnDetectionDialog(context: Context) : GsBaseDialog<PowerOnDetectionDialog>(context) {


    /**
     * Run when the finish button is clicked, whether by the user or by the automatic recovery
     * click; while this is null, the button does nothing.
     */
    private var finisListener: View.OnClickListener? = null
    private val apiService by lazy { Service::class.java.toRetrofitService() }

    /**
     * Holds the clean and sewage tank percentages. waterTankInfo writes it during the status
     * stream, and showWaterTank reads it afterwards; -1 marks a sensor that is missing or has an
     * unreadable value.
     */
    private var waterTank: Pair<Int, Int> = -1 to -1

    override fun getLayoutId() = R.layout.hm_dialog_power_on_detection

    override fun initView() {
        super.initView()
        // Back and outside touches cannot close the dialog, so it closes only through the finish
        // path.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        this.findViewById<RecyclerView>(R.id.rv_device).adapter = this.adapter
        this.findViewById<RecyclerView>(R.id.rv_device).layoutManager =
            LinearLayoutManager(this.context).also { it.orientation = RecyclerView.HORIZONTAL }

        findViewById<Button>(R.id.hm_tv_detail).click {
            context.startActivity(Intent(context, HealthManagerActivity::class.java))
        }
        findViewById<GsButton>(R.id.hm_tv_finish).click {
            finisListener?.onClick(it)
        }

        // Any request error maps to false, so a failed check never triggers the automatic finish.
        val needRecovery = Api.run {
            isNeedRecovery().rxData().map {
                it.toBooleanOrDefault()
            }.onErrorReturn {
                false
            }
        }
        commit(loadingDialog(needRecovery)) {
            if (it) {
                // The click goes through finisListener, so the caller's finish handling runs as if
                // the user had tapped the button.
                findViewById<GsButton>(R.id.hm_tv_finish).post {
                    findViewById<GsButton>(R.id.hm_tv_finish).performClick()
                }
            }
        }
    }

    /**
     * The dialog is not shown here; show() runs only once both requests in getInfo have returned.
     */
    fun setData() {
        getInfo()
    }

    fun setFinishListener(listener: View.OnClickListener) {
        finisListener = listener
    }

    /**
     * Each unit gets a -40pt right margin, and every unit except the first also gets a -40pt left
     * margin, so neighbouring circles overlap.
     */
    val adapter: CommonAdapter<DeviceInfoWrap> = CommonAdapters.get<DeviceInfoWrap>(
        R.layout.hm_item_unit_view
    ) { holder, bean ->
        val unitView = holder.getView(R.id.hm_unit) as UnitView
        val layoutParams = (unitView.layoutParams as (LinearLayout.LayoutParams))
        layoutParams.rightMargin = ScreenCompat.pt2px(-40f, context).toInt()
        if (holder.currentPosition != 0) {
            layoutParams.leftMargin = ScreenCompat.pt2px(-40f, context).toInt()
        }
        unitView.layoutParams = layoutParams
        unitView.setUnitName(bean.deviceName)
        unitView.setAnimationTime(2000)
        unitView.setUnitPercentage(bean.percentage)
        // The tapped view is passed along so the reset confirmation can set that exact view to
        // 100%.
        unitView.setOnClickListener { _ ->
            bean.resetListener(unitView)
        }
    }

    private fun getInfo() {

        // A level-5 warning is dropped unless fakeAdvancedUser is true; every other level is
        // always kept.
        val warnings = apiService.fetchRealTimeWarningList().rxData().map { info ->
            info.filter { item ->
                !(GsCommSDK.fakeAdvancedUser.not() && item.level == 5)
            }

        }
        val deviceStatus = Api.run {
            // This side effect reads the raw DeviceModel list before convertDeviceInfoWrap reduces
            // it to wrappers that have no tank fields.
            getCurrentDeviceStatus().doOnNext {
                waterTankInfo(it)
            }.map {
                convertDeviceInfoWrap(it)
            }
        }


        // zip emits one pair only after both streams emit. Views are touched in the callback, so
        // results are moved to the main thread; the subscription is tied to the dialog's
        // lifecycle.
        commit(
            Observables.zip(
                warnings,
                deviceStatus
            ).bindonDestroy(life())
                .observeOn(AndroidSchedulers.mainThread())
        ) {
            show()

            showWaterTank()
            bindWarningInfo(it.first)
            bindDeviceStateData(it.second)
        }

    }

    /**
     * Takes the content of the first status item for each sensor id. For example, content "85"
     * gives 85, while a missing model, a missing item or text that is not a number gives -1.
     */
    private fun waterTankInfo(deviceInfos: List<DeviceModel>) {

        val clearTank = deviceInfos.firstOrNull {
            it.id == "clean_water_box_sensor"
        }?.device_status?.getOrNull(0)?.text?.content.toIntOrDefault(-1)
        val sewage = deviceInfos.firstOrNull {
            it.id == "sewage_box_sensor"
        }?.device_status?.getOrNull(0)?.text?.content.toIntOrDefault(-1)
        waterTank = clearTank to sewage

    }

    private fun showWaterTank() {
        // Both panels are hidden first, so a sensor reading -1 stays hidden. For example, 85 sets
        // the wave progress to 0.85 and the label to "85%".
        this.findViewById<LinearLayout>(R.id.hm_ll_clear_water_info).visibility = View.GONE
        this.findViewById<LinearLayout>(R.id.hm_ll_sewage_info).visibility = View.GONE

        if (waterTank.first != -1) {
            this.findViewById<LinearLayout>(R.id.hm_ll_clear_water_info).visibility = View.VISIBLE
            findViewById<MultiWaveHeader>(R.id.hm_wave_clear_water).setProgress(waterTank.first / 100f)
            findViewById<SVGTextView>(R.id.hm_tv_clear_water_percentage).text = "${waterTank.first}%"
        }
        if (waterTank.second != -1) {
            this.findViewById<LinearLayout>(R.id.hm_ll_sewage_info).visibility = View.VISIBLE
            findViewById<MultiWaveHeader>(R.id.hm_wave_sewage).setProgress(waterTank.second / 100f)
            findViewById<SVGTextView>(R.id.hm_tv_sewage_percentage).text = "${waterTank.second}%"
        }
    }

    private fun bindWarningInfo(warnings: List<WaringData>) {
        // With no warnings, the health icon and text are shown; 3 warnings show the warn icon and
        // "3 " followed by the warning text.
        if (warnings.isEmpty()) {
            findViewById<AppCompatImageView>(R.id.hm_img_state).setImageResource(R.drawable.hm_ic_health)
            findViewById<SVGTextView>(R.id.hm_tv_state).text = getString(R.string.hm_result_health)
        } else {
            findViewById<AppCompatImageView>(R.id.hm_img_state).setImageResource(R.drawable.hm_ic_warn)
            findViewById<SVGTextView>(R.id.hm_tv_state).text =
                "${warnings.size} ${getString(R.string.hm_result_warning)}"
        }
    }

    private fun bindDeviceStateData(deviceInfoList: List<DeviceInfoWrap>) {
        this.adapter.setItems(deviceInfoList)
    }

    /**
     * 显示耗材剩余百分比
     */
    private fun calculateResidue(status: List<StatusItem>): Double {
        // Uses the first total_life and used_time entries, with 0.0 when one is absent. For
        // example, a total of 500 and 125 used gives 375 / 500 * 100 = 75.0. Use above the total,
        // or a total of 0, gives 0.0.
        val total =
            status.filter { it.name == "total_life" }.firstOrNull()?.text?.content?.toDoubleOrDefault() ?: 0.0
        val used =
            status.filter { it.name == "used_time" }.firstOrNull()?.text?.content?.toDoubleOrDefault() ?: 0.0
        return (total - used).takeIf {
            it >= 0 && total > 0
        }?.run {
            (this / total) * 100
        } ?: 0.0
    }

    /**
     * When the user confirms, the reset request runs. On success, the given unit is set to 100%
     * and a success toast is shown.
     */
    internal fun showTipDialogByDevice(api: Observable<String>, name: String, unit: UnitView) {
        CommonTextTipsDialog(context)
            .title(R.string.ts_init_pedal_tips)
            .content("$name ${context.getString(R.string.hm_service_life_will_be_reset_to_please_confirm)}")
            .onConfirmButtonClicked {
                commit(api) {
                    dismiss()
                    //耗材寿命重置为100%
                    unit.setUnitPercentage(100)
                    context.getString(R.string.hm_replaced_sucess).successToast()
                }
            }.show()
    }

    /**
     * Keeps only devices whose health_dialog is set and is not -1, ordered by that value
     * ascending. The remaining percentage is cut to an Int (75.6 becomes 75), and it is 100 when
     * the device has no status list.
     */
    private fun convertDeviceInfoWrap(list: List<DeviceModel>): List<DeviceInfoWrap> {
        return list.filter {
            it.others?.health_dialog != null && it.others?.health_dialog != -1
        }
            .sortedBy { it.others?.health_dialog }
            .map { deviceInfo ->
                DeviceInfoWrap(
                    deviceName = DeviceStringMap.getDeviceStatusName(deviceInfo.title),
                    percentage = deviceInfo.device_status?.let { calculateResidue(it) }?.toInt() ?: 100,
                    resetListener = {
                        showTipDialogByDevice(
                            Api.resetConsumables(deviceInfo.id).rxData(),
                            DeviceStringMap.getDeviceStatusName(deviceInfo.title),
                            it
                        )
                    }
                )
            }
    }

    /**
     * One entry per consumable in the adapter; resetListener receives the tapped UnitView.
     */
    class DeviceInfoWrap(
        val deviceName: String,
        var percentage: Int,
        var resetListener: (UnitView) -> Unit = {}
    )
}
