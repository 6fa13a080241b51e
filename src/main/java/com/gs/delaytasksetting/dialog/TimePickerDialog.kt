/*
 * Shows a 24-hour time picker dialog that reports each hour and minute change to timeListener as
 * soon as the wheels move, while the confirm button only closes the dialog. setTime fills the hour
 * and min fields, and initView copies them into the picker. initView then finds the picker's inner
 * hour and minute NumberPickers and its divider text by Android's system ids. It restyles the
 * divider text itself and passes each NumberPicker to setNumberPickerDivider.
 */
package com.gs.delaytasksetting.dialog

import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.TimePicker

import androidx.core.content.ContextCompat

import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.util.ScreenCompat
import com.gs.delaytasksetting.R

class TimePickerDialog(context: Context, private val timeListener: (Int, Int) -> Unit) : GsBaseDialog<TimePickerDialog>(context) {

    override fun getLayoutId(): Int {
        return R.layout.timming_dialog_delay_task_list_time
    }

    /**
     * Start at 0:00 unless setTime runs first, and are updated on every wheel change so they hold
     * the last reported time.
     */
    private var hour = 0
    private var min = 0

    override fun initView() {
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        findViewById<TimePicker>(R.id.timming_time_picker).setIs24HourView(true)

        // TimePicker's hour and minute setters exist from API 23 onward; on older devices the
        // picker keeps its own starting time, and any exception while setting is swallowed.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                findViewById<TimePicker>(R.id.timming_time_picker).hour = hour
                findViewById<TimePicker>(R.id.timming_time_picker).minute = min
            } catch (e: Exception) {
            }
        }

        // Fires on every change, so the caller receives intermediate values as well as the final
        // choice.
        findViewById<TimePicker>(R.id.timming_time_picker).setOnTimeChangedListener { view, hourOfDay, minute ->
            timeListener.invoke(hourOfDay, minute)
            hour = hourOfDay
            min = minute
        }

        // Internal views of the platform TimePicker, looked up by their system ids
        val sysHour: Int
        val sysMin: Int
        val sysDivider: Int
        val sysTextInput: Int

        val identifier = Resources.getSystem()
        sysHour = identifier.getIdentifier("hour", "id", "android")
        sysMin = identifier.getIdentifier("minute", "id", "android")
        sysDivider = identifier.getIdentifier("divider", "id", "android")
        sysTextInput = identifier.getIdentifier("numberpicker_input", "id", "android")

        // If a lookup yields null or a view of another type, the cast throws and initView stops
        // here.
        val hourNumberPicker = findViewById<TimePicker>(R.id.timming_time_picker).findViewById<View>(sysHour) as NumberPicker
        val minuteNumberPicker = findViewById<TimePicker>(R.id.timming_time_picker).findViewById<View>(sysMin) as NumberPicker
        val dividerSet = findViewById<TimePicker>(R.id.timming_time_picker).findViewById<View>(sysDivider) as TextView

        dividerSet.setTextColor(context.resources.getColor(R.color.common_util_color_font_main))
        // Point units, matching the 42f used for the wheel text in setNumberPickerDivider.
        dividerSet.setTextSize(TypedValue.COMPLEX_UNIT_PT, 42f)

        setNumberPickerDivider(hourNumberPicker)
        setNumberPickerDivider(minuteNumberPicker)

        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            dismiss()
        }

    }

    // Restyles the NumberPicker through its private divider and wheel paint fields
    private fun setNumberPickerDivider(numberPicker: NumberPicker) {
        val count = numberPicker.childCount
        // The field and layout updates do not depend on i; only the EditText child, which shows
        // the current value, gets its text size set.
        for (i in 0 until count) {
            try {
                val dividerField = numberPicker.javaClass.getDeclaredField("mSelectionDivider")
                val wheelInputField = numberPicker.javaClass.getDeclaredField("mSelectorWheelPaint")
                dividerField.isAccessible = true
                wheelInputField.isAccessible = true
                // Replaces the selection divider with a solid color drawable and enlarges the
                // paint that draws the neighbouring wheel values.
                dividerField.set(numberPicker, ColorDrawable(ContextCompat.getColor(context, R.color.common_util_color_56a2ff)))
                (wheelInputField.get(numberPicker) as Paint).textSize = ScreenCompat.pt2px(42f)
                val child = numberPicker.getChildAt(i)
                if (child is EditText) {
                    child.setTextSize(TypedValue.COMPLEX_UNIT_PT, 42f)
                }
                // Fixes each picker at 210 by 318 pt, converted to pixels by ScreenCompat.
                val params = numberPicker.layoutParams
                params.width = ScreenCompat.pt2px(210f, context).toInt()
                params.height = ScreenCompat.pt2px(318f, context).toInt()
                numberPicker.layoutParams = params
                numberPicker.invalidate()
            } catch (nfe: NoSuchFieldException) {
                Log.w("setNumberPickerTxtClr", nfe)
            } catch (e: IllegalAccessException) {
                Log.w("setNumberPickerTxtClr", e)
            } catch (e: IllegalArgumentException) {
                Log.w("setNumberPickerTxtClr", e)
            }
        }
    }

    /**
     * Expects text like "08:30", which gives hour 8 and min 30; text without a colon or with a
     * non-numeric part throws. It does not update the picker, so the time only shows if this runs
     * before initView reads the fields.
     */
    fun setTime(timeStr: String){
        val array = timeStr.split(":")
        hour = array[0].toInt()
        min = array[1].toInt()
    }

}
