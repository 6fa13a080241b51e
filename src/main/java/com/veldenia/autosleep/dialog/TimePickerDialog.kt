/*
 * Shows a 24-hour time picker that starts from a time given as text and reports the chosen hour
 * and minute when confirmed. setTime should run before initView, which copies the stored values
 * into the picker. A change listener then keeps hour and min in step with the wheels, and the
 * confirm button hands them to the time listener. initView also finds the picker's internal number
 * pickers and divider by their framework id names and restyles them, partly through reflection on
 * NumberPicker's private fields.
 */
package com.veldenia.autosleep.dialog

import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.veldenia.autosleep.R
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.util.ScreenCompat
import kotlinx.android.synthetic.main.as_dialog_time.*

class TimePickerDialog(context: Context) : GsBaseDialog<TimePickerDialog>(context) {

    // Stays at 0:00 unless setTime or the picker changes it.
    private var hour: Int = 0
    private var min: Int = 0

    private var timeListener: (Int, Int) -> Unit = { _, _ -> }

    override fun getLayoutId(): Int {
        return R.layout.as_dialog_time
    }

    override fun initView() {
        // Tapping outside or pressing back closes the dialog without calling timeListener; only
        // the confirm button reports a time.
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        timming_time_picker.setIs24HourView(true)

        try {
            // The hour and minute setters exist only from API 23, so on older versions the preset
            // time is not shown on the picker.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                timming_time_picker.hour = hour
                timming_time_picker.minute = min
            }
        } catch (ignored: Exception) {
        }

        timming_time_picker.setOnTimeChangedListener { view, hourOfDay, minute ->
            hour = hourOfDay
            min = minute
        }



        // getIdentifier resolves framework-internal view ids by name and returns 0 when a name is
        // not found.
        val system = Resources.getSystem()
        val hourNumberPickerId = system.getIdentifier("hour", "id", "android")
        val minuteNumberPickerId = system.getIdentifier("minute", "id", "android")
        val dividerId = system.getIdentifier("divider", "id", "android")
        val editId = system.getIdentifier("numberpicker_input", "id", "android")

        val hourNumberPicker =
            timming_time_picker.findViewById<NumberPicker>(hourNumberPickerId)
        val minuteNumberPicker =
            timming_time_picker.findViewById<NumberPicker>(minuteNumberPickerId)

        val dividerTextView =
            timming_time_picker.findViewById<TextView>(dividerId)

        dividerTextView.setTextColor(context.resources.getColor(R.color.common_util_color_font_main))
        // Point units, matching the 42pt text used on the number wheels.
        dividerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 42f)

        setNumberPickerDivider(hourNumberPicker)
        setNumberPickerDivider(minuteNumberPicker)

        btn_confirm.setOnClickListener {
            timeListener(hour, min)
            dismiss()
        }

    }


    // Restyles one NumberPicker: its private selection divider gets a solid color, the wheel paint
    // gets a larger text size, and the picker is resized. getDeclaredField only sees fields
    // declared on the picker's own runtime class.
    private fun setNumberPickerDivider(numberPiker: NumberPicker) {
        val count = numberPiker.childCount
        // Each pass repeats the divider, paint and size changes; only the EditText text size
        // depends on the current child.
        for (i in 0 until count) {
            try {
                val selectionDividerField = numberPiker.javaClass
                    .getDeclaredField("mSelectionDivider")
                val selectorWheelPaintField = numberPiker.javaClass
                    .getDeclaredField("mSelectorWheelPaint")
                selectionDividerField.isAccessible = true
                selectorWheelPaintField.isAccessible = true
                val divider =
                    ColorDrawable(
                        ContextCompat.getColor(
                            context,
                            R.color.common_util_color_56a2ff
                        )
                    )
                selectionDividerField.set(
                    numberPiker,
                    divider
                )
                val mSelectorWheelPaint = selectorWheelPaintField[numberPiker] as Paint
                mSelectorWheelPaint.textSize = ScreenCompat.pt2px(42f)

                val child = numberPiker.getChildAt(i)
                if (child is EditText) {
                    child.setTextSize(TypedValue.COMPLEX_UNIT_PT, 42f)
                }

                var p = numberPiker.layoutParams
                p.width = ScreenCompat.pt2px(210f, context).toInt()//宽度
                p.height = ScreenCompat.pt2px(318f, context).toInt()//高度
                numberPiker.layoutParams = p
                numberPiker.invalidate()
            } catch (noSuchFieldException: NoSuchFieldException) {
                Log.w("setNumberPickerTxtClr", noSuchFieldException)
            } catch (illegalAccessException: IllegalAccessException) {
                Log.w("setNumberPickerTxtClr", illegalAccessException)
            } catch (illegalArgumentException: IllegalArgumentException) {
                Log.w("setNumberPickerTxtClr", illegalArgumentException)
            }
        }

    }

    // Expects "hour:minute", e.g. "07:30" gives hour 7 and min 30; text without a colon or with
    // non-numeric parts throws.
    fun setTime(timeStr: String): TimePickerDialog {
        val split = timeStr.split(":")
        hour = split[0].toInt()
        min = split[1].toInt()
        return this
    }

    fun setTimeListener(timeListener: (Int, Int) -> Unit): TimePickerDialog {
        this.timeListener = timeListener
        return this
    }

}
