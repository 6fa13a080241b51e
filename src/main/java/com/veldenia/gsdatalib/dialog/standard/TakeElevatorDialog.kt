/*
 * Shows an elevator-ride status dialog whose text, text colour and image come from a status code.
 * The companion object holds one ElevatorInfo shared by all instances, and a table that maps each
 * code to its display data. Callers pass a code and optional floor data to showContent, which
 * stores them in elevatorInfo and then redraws from that shared state. The codes 1515, 1516 and
 * 1517 close the dialog.
 */
package com.veldenia.gsdatalib.dialog.standard

import android.content.Context

import androidx.core.content.ContextCompat

import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.ui.view.GsImageView
import com.veldenia.commonutillib.ui.view.PauseResumeView
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.util.Debug
import com.veldenia.commonutillib.util.adapterRobotRes
import com.veldenia.commonutillib.util.getString
import com.veldenia.gsdatalib.R
import com.google.gson.JsonObject

import pl.droidsonroids.gif.GifDrawable

/**
 * 乘梯提示弹窗
 */
class TakeElevatorDialog(context: Context) : GsBaseDialog<TakeElevatorDialog>(context) {

    var showCancel: Boolean = true

    // 乘梯异常
    private var isError = false

    override fun getLayoutId(): Int {
        return R.layout.dl_take_elevator_view
    }

    /**
     * The status is drawn from the stored elevatorInfo as soon as the views exist, so a newly
     * opened dialog shows the last code it was given. The pause/resume action closes the dialog.
     */
    override fun initView() {
        showElevatorInfo()
        findViewById<PauseResumeView>(R.id.pause_resume).setActionCallback {
            superDismiss()
        }
    }

    /**
     * Only the shared elevatorInfo is read here. Reading data.third.value creates that drawable
     * the first time any code needs it.
     */
    private fun showElevatorInfo() {
        // A code with no entry in map leaves the views as they are.
        val data = map[elevatorInfo.lastCode]
        if (data != null) {
            findViewById<SVGTextView>(R.id.tv_status).text = data.first
            findViewById<SVGTextView>(R.id.tv_status).setTextColor(data.second)
            findViewById<GsImageView>(R.id.iv_take_elevator_status).setImageDrawable(data.third.value)
        }

        // 1516 has no entry in map, so for that code the views stay as they are and the dialog
        // still closes.
        val lastCode = elevatorInfo.lastCode
        if (lastCode == 1515 || lastCode == 1516 || lastCode == 1517) {
            // 乘梯完成或结束后关闭弹窗
            Debug.i("========== TakeElevatorDialog dismiss")
            superDismiss()
        }
    }

    /**
     * The code must be stored first, because showElevatorInfo reads only the shared elevatorInfo.
     * For example, showContent(1522) sets lastCode to 1522 and then shows the wait-timeout text in
     * errorColor with the wait image.
     */
    fun showContent(code: Int, statusData: JsonObject? = null){
        setElevatorInfo(code, statusData)
        showElevatorInfo()
    }

    /**
     * If statusData is null, or a key is missing, the previous floor values are kept.
     */
    private fun setElevatorInfo(code: Int, statusData: JsonObject? = null) {
        elevatorInfo.lastCode = code
        statusData?.get("startFloor")?.asString?.let { elevatorInfo.startFloor = it }
        statusData?.get("endFloor")?.asString?.let { elevatorInfo.destinationFloor = it }
    }

    data class ElevatorInfo (var startFloor: String, var destinationFloor: String, var lastCode : Int)

    companion object {
        /**
         * The info is shared by all dialogs. Its starting code, 1502, maps to the
         * navigate-to-elevator entry.
         */
        @Volatile
        var elevatorInfo = ElevatorInfo("", "", 1502)

        /**
         * Both colours are resolved once, from the application context, when the companion is
         * initialised.
         */
        private val defaultColor = ContextCompat.getColor(GsAPP.get(), R.color.common_util_color_font_level1)
        private val errorColor = ContextCompat.getColor(GsAPP.get(), R.color.common_util_color_informative)

        /**
         * The images are created lazily and shared between codes. For example, goout serves 1514,
         * 1515, 1517, 1525 and 1540.
         */
        private val nav = lazy { GifDrawable(GsAPP.get().resources, adapterRobotRes(R.drawable.dl_take_elevator_nav_50)) }
        private val wait = lazy { GifDrawable(GsAPP.get().resources, adapterRobotRes(R.drawable.dl_take_elevator_wait_50)) }
        private val goout = lazy { GifDrawable(GsAPP.get().resources, R.drawable.dl_take_elevator_goout) }
        private val goto = lazy { GifDrawable(GsAPP.get().resources, adapterRobotRes(R.drawable.dl_take_elevator_goto_50)) }
        private val ing = lazy { GsAPP.get().resources.getDrawable(R.drawable.dl_take_elevator_ing) }
        private val unclose = lazy { GsAPP.get().resources.getDrawable(adapterRobotRes(R.drawable.dl_take_elevator_unclose_50)) }

        /**
         * Each key maps to a Triple of text, colour and lazy drawable. The codes 1521 to 1528 use
         * errorColor, and the strings are resolved when the companion is initialised.
         */
        private val map = mapOf(
            1502 to Triple(getString(R.string.dl_nav_to_elevator1), defaultColor, nav),
            1511 to Triple(getString(R.string.dl_prepare_take_elevator1), defaultColor, wait),
            1512 to Triple(getString(R.string.dl_entering_elevator1), defaultColor, goto),
            1513 to Triple(getString(R.string.dl_taking_elevator1), defaultColor, ing),
            1514 to Triple(getString(R.string.dl_prepare_out_of_elevator1), defaultColor, goout),
            1515 to Triple(getString(R.string.dl_complete_take_elevator), defaultColor, goout),
            1517 to Triple(getString(R.string.dl_end_take_elevator), defaultColor, goout),
            1540 to Triple(getString(R.string.dl_multi_floor_task_ended_abnormally_please_rescue_the_robot), defaultColor, goout),
            1521 to Triple(getString(R.string.dl_unable_to_elevator_point), errorColor, nav),
            1522 to Triple(getString(R.string.dl_wait_elevator_timeout), errorColor, wait),
            1523 to Triple(getString(R.string.dl_unable_into_elevator), errorColor, goto),
            1524 to Triple(getString(R.string.dl_unable_close_elevator_door), errorColor, unclose),
            1525 to Triple(getString(R.string.dl_goout_elevator_timeout), errorColor, goout),
            1526 to Triple(getString(R.string.dl_take_elevator_timeout), errorColor, ing),
            1527 to Triple(getString(R.string.dl_take_elevator_timeout), errorColor, ing),
            1528 to Triple(getString(R.string.dl_booking_elevator_failure), errorColor, wait),
            )

        /** code集合 */
        val codes = map.keys.toList()
    }
}
