/*
 * Shows a modal dialog with up to three numeric fields (low, mid, high) filled from the kvList of
 * a DeviceLevelItemModel. On confirm it checks each field against the model's range, joins the
 * values into one comma-separated string, and passes that to sureClick as a single RobotParamList.
 * setData must run before initView; otherwise the apply block is skipped and neither the fields
 * nor the buttons are set up. visibleView is filled by setupInputField in low, mid, high order,
 * and both validation and valueString rely on that order.
 */
package com.gs.cleanconfiguration.view

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.ui.view.GsButton
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.ui.view.rxTextChanges
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.isEnCover
import com.veldenia.commonutillib.util.normal2EnUnit
import com.veldenia.commonutillib.util.unitconverter.UnitConverter
import com.veldenia.gsservicesdkgenerate.RobotParamList
import com.gs.cleanconfiguration.R
import com.gs.cleanconfiguration.model.DeviceLevelItemModel
import com.gs.cleanconfiguration.model.KVModel

import kotlin.math.roundToInt

class LevelSettingDialog(context: Context, private val sureClick: (MutableList<RobotParamList>) -> Unit) : GsBaseDialog<LevelSettingDialog>(context) {

    var deviceLevelModel: DeviceLevelItemModel? = null

    override fun getLayoutId() = R.layout.clean_config_fragment_equipment_level_dialog_view

    /**
     * Holds the filled EditTexts in display order, so each index matches its position in the
     * output string.
     */
    private val visibleView = mutableListOf<EditText>()

    override fun initView() {
        super.initView()
        // Back presses and outside taps cannot close the dialog, so only the two buttons can.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        deviceLevelModel?.apply {
            findViewById<TextView>(R.id.clean_config_equipment_dialog_title).text = title

            if (kvList.size > 0) {
                val kv = kvList[0]
                val tv_name = findViewById<TextView>(R.id.clean_config_equipment_dialog_edit_low_name)
                val et = findViewById<EditText>(R.id.clean_config_equipment_dialog_edit_low)
                val unitTV = findViewById<SVGTextView>(R.id.low_unit)
                setupInputField(kv, tv_name, et, unitTV, unit)
            }

            // With one entry, the mid and high rows are both hidden; with two entries, only the
            // high row is hidden below.
            if (kvList.size > 1) {
                findViewById<ConstraintLayout>(R.id.ll_mid_container).visibility = View.VISIBLE
                val kv = kvList[1]
                val tv_name = findViewById<TextView>(R.id.clean_config_equipment_dialog_edit_mid_name)
                val et = findViewById<EditText>(R.id.clean_config_equipment_dialog_edit_mid)
                val unitTV = findViewById<SVGTextView>(R.id.mid_unit)
                setupInputField(kv, tv_name, et, unitTV, unit)
            } else {
                findViewById<ConstraintLayout>(R.id.ll_mid_container).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.ll_high_container).visibility = View.GONE
            }

            // Three entries show all three rows; any entries past the third are ignored.
            if (kvList.size > 2) {
                findViewById<ConstraintLayout>(R.id.ll_mid_container).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.ll_high_container).visibility = View.VISIBLE
                val kv = kvList[2]
                val tv_name = findViewById<TextView>(R.id.clean_config_equipment_dialog_edit_high_name)
                val et = findViewById<EditText>(R.id.clean_config_equipment_dialog_edit_high)
                val unitTV = findViewById<SVGTextView>(R.id.high_unit)
                setupInputField(kv, tv_name, et, unitTV, unit)
            } else {
                findViewById<ConstraintLayout>(R.id.ll_high_container).visibility = View.GONE
            }

            findViewById<EditText>(R.id.clean_config_equipment_dialog_edit_low).run {
                hint = getString(R.string.timming_please_input_tips)
            }

            findViewById<EditText>(R.id.clean_config_equipment_dialog_edit_mid).run {
                hint = getString(R.string.timming_please_input_tips)
            }

            findViewById<EditText>(R.id.clean_config_equipment_dialog_edit_high).run {
                hint = getString(R.string.timming_please_input_tips)
            }

            findViewById<GsButton>(R.id.btn_dialog_tips_cancel).click {
                dismiss()
            }

            findViewById<GsButton>(R.id.btn_dialog_tips_sure).click {
                val minValue = this.minValue.toString().toFloat()
                val maxValue = this.maxValue.toString().toFloat()
                // The loop stops at the first blank or invalid field, so at most one toast is
                // shown per press.
                for (view in visibleView) {
                    val data = view.text.toString()
                    if (data.isBlank()) {
                        infoToast(getString(R.string.clean_config_equipment_level_setting_dialog_tips2))
                        return@click
                    } else {
                        val inputValue = data.toFloatOrNull()
                        if (inputValue != null) {
                            // A maxValue of 0 turns off the range check, so any number is
                            // accepted; otherwise, with min 1 and max 5, an input of 7 is
                            // rejected.
                            if (maxValue != 0f && !(inputValue in minValue..maxValue)) {
                                infoToast(String.format(getString(R.string.clean_config_input_right_value_tips), minValue, maxValue))
                                // Even on rejection, the current joined values are posted on the
                                // "moreParamTips" bus event.
                                RxBus.post("moreParamTips", mutableListOf(RobotParamList(id, "string", valueString().toString())))
                                return@click
                            }
                        } else {
                            infoToast(String.format(getString(R.string.clean_config_input_right_value_tips), minValue, maxValue))
                            RxBus.post("moreParamTips", mutableListOf(RobotParamList(id, "string", valueString().toString())))
                            return@click
                        }
                    }
                }
                val result = valueString()
                sureClick(mutableListOf(RobotParamList(id, "string", result.toString())))
                dismiss()
            }

        }
    }

    /**
     * Joins the visible fields with commas; text that does not parse counts as 0. For example,
     * with isInt true, inputs "2.6", "3" and "4" give "3,3,4"; with isInt false and an id not on
     * the position list, they give "2.6,3.0,4.0".
     */
    private fun DeviceLevelItemModel.valueString(): StringBuffer {
        val value = StringBuffer()
        visibleView.forEachIndexed { index, editText ->
            val data = editText.text.toString().toFloatOrNull() ?: 0f
            val level = if (roundIntCondition(this.isInt)) data.roundToInt().toString() else data.toString()
            // For the side brush spin id with only one field, that value is written three times,
            // so "2" becomes "2,2,2".
            if ("/device/scrubber/side_brush_spin_level_setting" == this.id && visibleView.size == 1) {
                value.append("${level},${level},${level}")
            } else {
                value.append(level)
            }
            if (index < visibleView.size - 1) value.append(",")
        }
        return value
    }

    private fun setupInputField(
        kvItem: KVModel,
        nameTextView: TextView,
        editText: EditText,
        unitTextView: TextView,
        unit: String
    ) {
        nameTextView.isVisibility(kvItem.key.isNotEmpty())
        // The "--" placeholder is treated as no value, so the field starts empty.
        val text = if (kvItem.value == "--") "" else kvItem.value
        // When isEnCover() holds, the unit is convertible and a value exists, the label adds a
        // converted approximation in the form key (≈…); otherwise it shows just the key.
        nameTextView.text = if (isEnCover() && UnitConverter.containsConvertibleUnit(unit) && text.isNotEmpty()) {
            kvItem.key + " (≈" + normal2EnUnit(text, unit, true) + ")"
        } else {
            kvItem.key
        }
        editText.setText(text)
        unitTextView.text = unit
        visibleView.add(editText)

        // The same label rule runs again on each text change, so the approximation follows what
        // the user types.
        commit(editText.rxTextChanges()) {
            nameTextView.text = if (isEnCover() && UnitConverter.containsConvertibleUnit(unit) && it.isNotEmpty()) {
                kvItem.key + " (≈" + normal2EnUnit(it, unit, true) + ")"
            } else {
                kvItem.key
            }
        }

        editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // On focus, the cursor moves to the end of the existing text.
                editText.setSelection(editText.text.length)
            }
        }
    }

    // Position level settings are always sent as whole numbers.
    private fun roundIntCondition(data: Boolean): Boolean {
        // An isInt model always rounds; otherwise only the three listed ids round. A null model
        // gives false because null is not in the list.
        if (!data) {
            return deviceLevelModel?.id in arrayListOf(
                "/device/scrubber/brush_position_level_setting",
                "/device/scrubber/side_brush_position_level_setting",
                "/device/scrubber/rolling_brush_position_level_setting"
            )
        }
        return true
    }

    /**
     * Must be called before the dialog builds its view, since initView reads deviceLevelModel only
     * once.
     */
    fun setData(itemMode: DeviceLevelItemModel) {
        this.deviceLevelModel = itemMode
    }

}
