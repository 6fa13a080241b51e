/*
 * Lets the user choose four hexadecimal characters on four wheels and passes the result to a
 * callback. show checks the preset, stores it and the callback, then shows the dialog. initView
 * fills each wheel with the sixteen digits, preselects the preset characters, and on confirm joins
 * the wheels' current items into the result.
 */
package com.veldenia.commonutillib.ui.dialog

import android.content.Context

import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout
import com.veldenia.commonutillib.R

class LoraConfigDialog(context: Context) : CommonDialog<LoraConfigDialog>(context) {

    private var content = ""
    /**
     * The same sixteen options back all four wheels.
     */
    private val dataList = mutableListOf(
        "0", "1", "2", "3", "4", "5", "6", "7",
        "8", "9", "A", "B", "C", "D", "E", "F",
    )

    override fun getLayoutId(): Int {
        return R.layout.el_dialog_lora_config
    }

    override fun initView() {
        super.initView()
        findViewById<OptionWheelLayout>(R.id.wheel1).setData(dataList)
        findViewById<OptionWheelLayout>(R.id.wheel2).setData(dataList)
        findViewById<OptionWheelLayout>(R.id.wheel3).setData(dataList)
        findViewById<OptionWheelLayout>(R.id.wheel4).setData(dataList)

        val contentChars = content.toCharArray()
        // An empty content means there is no preset value to select
        if (contentChars.size >= 4) {
            // Only a four-character preset gets here, because show rejects other non-empty
            // lengths; for example, "1A2F" selects 1, A, 2 and F.
            findViewById<OptionWheelLayout>(R.id.wheel1).setDefaultValue(contentChars[0].toString())
            findViewById<OptionWheelLayout>(R.id.wheel2).setDefaultValue(contentChars[1].toString())
            findViewById<OptionWheelLayout>(R.id.wheel3).setDefaultValue(contentChars[2].toString())
            findViewById<OptionWheelLayout>(R.id.wheel4).setDefaultValue(contentChars[3].toString())
        }
        onConfirmButtonClicked {
            // Joins the current items in wheel order, 1 to 4, into one string.
            onSure?.invoke(
                findViewById<OptionWheelLayout>(R.id.wheel1).wheelView.currentItem.toString() +
                        findViewById<OptionWheelLayout>(R.id.wheel2).wheelView.currentItem.toString() +
                        findViewById<OptionWheelLayout>(R.id.wheel3).wheelView.currentItem.toString() +
                        findViewById<OptionWheelLayout>(R.id.wheel4).wheelView.currentItem.toString()
            )
            dismiss()
        }
    }

    private var onSure: ((String) -> Unit)? = null

    /**
     * A non-empty content whose length is not four makes show return without storing anything or
     * showing; for example, "12345" is dropped, while "" shows with no preset.
     */
    fun show(content: String = "", onSure: ((String) -> Unit)? = null) {
        if (content.isNotEmpty() && content.length != 4) {
            return
        }
        // Stored before super.show so the view setup reads this preset and callback.
        this.content = content
        this.onSure = onSure
        super.show()
    }
}
