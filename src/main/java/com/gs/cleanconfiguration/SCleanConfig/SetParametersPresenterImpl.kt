/*
 * Presenter for a screen that shows a robot's cleaning parameters for one cleaning mode. start
 * reads the mode from the launching Activity's intent, fetches the whole parameter list, caches it
 * in params and passes the entries for that mode to the view by matching namespace strings. reset
 * requests default settings for the current mode, then reruns start to reload everything.
 * changeCleanPress searches only the cached list, so before start's request delivers, params is
 * empty and it does nothing. updatePara sends changes and returns the Observable for the caller to
 * subscribe to.
 */
package com.gs.cleanconfiguration.SCleanConfig

import android.app.Activity
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.RobotParamList
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class SetParametersPresenterImpl : PresenterDelegate<SetParametersContract.View>(),
    SetParametersContract.Presenter {
    //存储清扫模式
    private var cleanType = ""

    //所有的清扫参数
    private var params: List<RobotParamList> = arrayListOf()
    override fun start() {
        var intent = (context as Activity).intent
        val extras = intent.extras
        // With no extras or no "CleanType" key the mode becomes "0", which matches no branch
        // below, so only the speed setting reaches the view.
        cleanType = extras?.getString("CleanType") ?: "0"
        var source = Api.robotParamList().rxData()
        // The callback runs with the fetched list; the loading dialog covers the request and the
        // subscription is tied to the view's destroy.
        commit(source.loadingDialog().bindOnDestroy()) {
            params = it
            // Speed is looked up before the mode branch, so it is set for every mode, including
            // unknown ones.
            params.find { it.namespace == "/strategy/goal_base/speed_level_setting" }?.let { view.setCleanSpeed(it) }
            // Each lookup skips its setter when no entry has that namespace. Only "wash" can set
            // water, and only "wash" and "vacuuming" can set suction.
            when (cleanType) {
                "sweep" -> {
                    params.find {
                        it.namespace == "/device/scrubber/clean_rolling_brush_front_spin_level_setting"
                    }?.let { view.setRollingBrushRpm(it) }

                    params.find {
                        it.namespace == "/device/scrubber/clean_standard_rolling_brush_pressure_level_setting"
                    }?.let { view.setCleanPress(it) }

                    params.find {
                        it.namespace == "/device/scrubber/clean_side_brush_spin_level_setting"
                    }?.let { view.setSideBrushRpm(it) }
                }
                "wash" -> {
                    params.find { param ->
                        param.namespace == "/device/scrubber/wash_rolling_brush_front_spin_level_setting"
                    }?.let { view.setRollingBrushRpm(it) }

                    params.find {
                        it.namespace == "/device/scrubber/wash_standard_rolling_brush_pressure_level_setting"
                    }?.let { view.setCleanPress(it) }

                    params.find {
                        it.namespace == "/device/scrubber/wash_side_brush_spin_level_setting"
                    }?.let { view.setSideBrushRpm(it) }

                    params.find {
                        it.namespace == "/device/scrubber/wash_fan_level_setting"
                    }?.let { view.setCleanSuction(it) }

                    params.find {
                        it.namespace == "/device/scrubber/wash_water_level_setting"
                    }?.let { view.setCleanWater(it) }
                }
                "vacuuming" -> {
                    params.find { param ->
                        param.namespace == "/device/scrubber/vacuum_rolling_brush_front_spin_level_setting"
                    }?.let { view.setRollingBrushRpm(it) }

                    params.find {
                        it.namespace == "/device/scrubber/vacuum_standard_rolling_brush_pressure_level_setting"
                    }?.let { view.setCleanPress(it) }

                    params.find {
                        it.namespace == "/device/scrubber/vacuum_side_brush_spin_level_setting"
                    }?.let { view.setSideBrushRpm(it) }

                    params.find {
                        it.namespace == "/device/scrubber/vacuum_fan_level_setting"
                    }?.let { view.setCleanSuction(it) }
                }
                "roller_dust_push" -> {
                    params.find {
                        it.namespace == "/device/scrubber/dust_push_rolling_brush_front_spin_level_setting"
                    }?.let { view.setRollingBrushRpm(it) }

                    params.find {
                        // This pressure key uses the "dp_" prefix, while the other keys in this
                        // mode use "dust_push_"; it matches the first entry of the
                        // "roller_dust_push" list in changeCleanPress.
                        it.namespace == "/device/scrubber/dp_standard_rolling_brush_pressure_level_setting"
                    }?.let { view.setCleanPress(it) }

                    params.find {
                        it.namespace == "/device/scrubber/dust_push_side_brush_spin_level_setting"
                    }?.let { view.setSideBrushRpm(it) }
                }
            }
        }
    }

    override fun reset() {
        // The one-second delay holds back the reload until after the reset response.
        var source =
            Api.resetDefaultSettings(cleanType).delay(1, TimeUnit.SECONDS).bindOnDestroy()
                .loadingDialog()
        commit(source) {
            // Rerunning start rereads the mode from the intent and replaces params with a fresh
            // list before updating the view.
            start()
        }
    }


    /**
     * 更新机器参数
     */
    override fun updatePara(param: List<RobotParamList>): Observable<RobotParamList> {
        // The server result is replaced by the first element of the list that was sent, so an
        // empty list throws IndexOutOfBoundsException inside the stream.
        var observable = Api.modifyRobotParam(param).rxData(life())
            .map {
                param[0]
            }.loadingDialog(view)
        return observable
    }

    override fun changeCleanPress(index: Int) {
        // The index picks a pressure level: 0 standard, 1 power, 2 super. For example, "wash" with
        // index 1 looks up wash_power_rolling_brush_pressure_level_setting.
        val cleanModeTrans = when (cleanType) {
            "sweep" -> listOf(
                "/device/scrubber/clean_standard_rolling_brush_pressure_level_setting",
                "/device/scrubber/clean_power_rolling_brush_pressure_level_setting",
                "/device/scrubber/clean_super_rolling_brush_pressure_level_setting"
            )
            "wash" -> listOf(
                "/device/scrubber/wash_standard_rolling_brush_pressure_level_setting",
                "/device/scrubber/wash_power_rolling_brush_pressure_level_setting",
                "/device/scrubber/wash_super_rolling_brush_pressure_level_setting"
            )
            "vacuuming" -> listOf(
                "/device/scrubber/vacuum_standard_rolling_brush_pressure_level_setting",
                "/device/scrubber/vacuum_power_rolling_brush_pressure_level_setting",
                "/device/scrubber/vacuum_super_rolling_brush_pressure_level_setting"
            )
            "roller_dust_push" -> listOf(
                "/device/scrubber/dp_standard_rolling_brush_pressure_level_setting",
                "/device/scrubber/dp_power_rolling_brush_pressure_level_setting",
                "/device/scrubber/dp_super_rolling_brush_pressure_level_setting"
            )
            else -> emptyList()
        }
        // An index outside 0..2, or any index when the mode is unknown and the list is empty,
        // throws IndexOutOfBoundsException. A key missing from params just skips setCleanPress.
        params.find { it.namespace == cleanModeTrans[index] }?.let { view.setCleanPress(it) }
    }
}
