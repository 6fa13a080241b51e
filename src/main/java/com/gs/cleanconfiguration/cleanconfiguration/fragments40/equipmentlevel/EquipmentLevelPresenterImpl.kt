/*
 * Loads robot parameters for the equipment level screen, turns them into level items for a list
 * adapter, and writes edited values back to the robot. start zips the parameter list with the
 * auto-adjust brush flag, records the water-level tip settings, builds the items, and drops the
 * water and fan variants that do not apply before filling the adapter. Each item edit sends its
 * parameters through updateRobotParams and also runs moreParamTips, which warns when a water level
 * is below the stored minimum. initAdapter must run before start's result arrives, because adapter
 * is lateinit.
 */
package com.gs.cleanconfiguration.cleanconfiguration.fragments40.equipmentlevel

import androidx.recyclerview.widget.RecyclerView

import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.util.Debug
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.commonutillib.util.toFloatOrDefault
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.RobotParamList
import com.gs.cleanconfiguration.R
import com.gs.cleanconfiguration.model.DeviceLevelItemModel
import com.gs.cleanconfiguration.model.toDeviceLevelList
import com.gs.cleanconfiguration.view.DeviceLevelItemView

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.zipWith

class EquipmentLevelPresenterImpl : PresenterDelegate<EquipmentLevelContract.View>() ,EquipmentLevelContract.Presenter {
    lateinit var adapter: CommonAdapter<DeviceLevelItemModel>
    private var disposableTips: Disposable? = null
    /**
     * Set by resetWaterLevel and read by moreParamTips; while false, the low-water tip is never
     * shown.
     */
    private var tipsWaterLevelSwitcher = false
    private val tipsWaterLevelSwitcherKey = "/strategy/device_controller/enable_water_level_restriction_bypass"
    private val tipsWaterLevelValueKey = "/device/scrubber/water_level_min_limit"
    /**
     * Minimum water level used for the tip until a loaded parameter replaces it.
     */
    private var tipsWaterLevelValue = 30F

    override fun start() {
        val isShowAutoAdjust = Api.isShowAutoAdjustBrush()
        val age = Api.robotParamList()
                .rxData(life())
                .zipWith(isShowAutoAdjust)
                .map { (it, isShow) ->
                    resetWaterLevel(it)
                    // If a namespace appears twice, toMap keeps the last value.
                    val paramMap = it.map { data ->
                        data.namespace to data.value
                    }.toMap().toMutableMap()

                    val deviceLevelList = paramMap.toDeviceLevelList(isShow)
                    // 按水量单位决定显示吸水设置还是吸水通量设置
                    deviceLevelList.removeAll {
                        // Keeps one water item: with the flow unit on, water_level_setting is
                        // dropped and water_flow_setting stays, and the reverse otherwise.
                        if (GsCommSDK.isWaterFlowUnit) it.id == "/device/scrubber/water_level_setting" else it.id == "/device/scrubber/water_flow_setting"

                    }
                    deviceLevelList.filter { model ->
                        model.id == "/device/scrubber/water_flow_setting"
                                || model.id == "/device/scrubber/water_level_setting"
                                || model.id == "/strategy/follow_base/speed_level_setting"
                    }.forEach { model ->
                        it.firstOrNull { it.namespace == model.id }?.apply {
                            // Bounds come from the matching parameter's limit, with the item's
                            // current bound passed as the default.
                            model.maxValue = limit?.upper_bound.toFloatOrDefault(model.maxValue)
                            model.minValue = limit?.lower_bound.toFloatOrDefault(model.minValue)
                        }
                    }
                    deviceLevelList
                }
            .flatMap {
                deviceLevelList ->
                Api.isB86FanLevel().map { result ->
                    // B86 风机挡位时移除普通风机挡位项，否则移除 B86 风机挡位项
                    val itemId =  if (result ) "/device/scrubber/fan_level_setting"
                    else "/device/scrubber/b86_fan_level_setting"
                    // removeAll changes this same list, which is then passed on as the result.
                    deviceLevelList.removeAll { it.id == itemId }
                    deviceLevelList
                }
            }

        age.loadingDialog(view)
                .commit {
                    adapter.items = it
                }
    }

    private fun resetWaterLevel(it: List<RobotParamList>) {
        tipsWaterLevelSwitcher = it.firstOrNull {
            it.namespace == tipsWaterLevelSwitcherKey
        }?.value.toBooleanOrDefault(Debug.isDebug())
        // With the switch off, the minimum value, the lower bound and the bus listener all stay as
        // they were.
        if (!tipsWaterLevelSwitcher) {
            return
        }
        tipsWaterLevelValue = it.firstOrNull {
            it.namespace == tipsWaterLevelValueKey
        }?.value.toFloatOrDefault(30F)

        // Sets the lower bound to 1, so the water level item then shows 1 as its minimum.
        it.firstOrNull {
            it.namespace == "/device/scrubber/water_level_setting"
        }?.limit?.lower_bound = (1).toString()


        // Disposes the earlier listener so that repeated loads do not each subscribe to
        // moreParamTips.
        disposableTips?.dispose()
        disposableTips = RxBus.toListener<MutableList<RobotParamList>>("moreParamTips")
                .commit {
                    moreParamTips(it)
                }
    }

    override fun onResume() {
        super.onResume()
        retry()
    }

    override fun initAdapter(): RecyclerView.Adapter<*> {
        adapter = object :
                CommonAdapter<DeviceLevelItemModel>(
                        R.layout.clean_config_device_level_item_view
                ) {

            override fun convert(holder: GsViewHolder, bean: DeviceLevelItemModel) {

                val deviceLevelItem = holder.convertView as DeviceLevelItemView
                deviceLevelItem.setData(bean)
                // One edit both writes the parameters and checks the same list for the low-water
                // tip.
                deviceLevelItem.settingClick = {
                    updateRobotParams(it)
                    moreParamTips(it)
                }
                // Rebuilds the whole item list from fresh parameters.
                deviceLevelItem.refreshData = {
                    start()
                }
            }

        }
        return adapter
    }

    override fun updateRobotParams(data: List<RobotParamList>) {
        Api.modifyRobotParam(data)
                .rxData(life())
                .loadingDialog(view)
                .commit {
                    // Called only after the write succeeds, so the list reflects what the robot
                    // accepted.
                    retry()
                }

    }

    // 吸水档位低于最低限制时弹出提示
    fun moreParamTips(params: List<RobotParamList>) {
        // Returns at once if the edited parameters do not include the water level setting.
        val preConfigParams = params.find { it.namespace == "/device/scrubber/water_level_setting" } ?: return
        // The value is comma-separated: with "20,40" and a minimum of 30, 20 is below 30 and the
        // tip is shown. With the switch off, nothing is emitted.
        val preWaterLevel = Observable.just(tipsWaterLevelSwitcher).filter { it }
                .map { tipsWaterLevelValue }
                .filter { minLimit ->
                    preConfigParams.value.split(",").map { it.toFloatOrDefault() }.any { it < minLimit }
                }

        preWaterLevel
                .bindOnDestroy()
                .loadingDialog()
                .commit {
                    // Text-only tip with a single acknowledge button.
                    CommonTextTipsDialog(context).content(getString(R.string.water_level_too_low_tips))
                            .singleButton(true)
                            .btnConfirmContent(R.string.tip_i_know)
                            .show()
                }
    }
}
