/*
 * Lets the user pick a four-digit hexadecimal address on four cyclic wheels and returns it as a
 * lowercase string. Each wheel lists the sixteen digits 0–f and starts at the matching character
 * of initData. Blank initData is replaced with a fixed default before the wheels are set up. On
 * confirm, the four selected digits are joined in wheel order, passed to the listener, and the
 * dialog is dismissed.
 */
package com.veldenia.elevator.loraconfig.dialog

import android.content.Context
import com.veldenia.commonutillib.ui.dialog.CommonDialog
import com.veldenia.elevator.R
import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout

class EditLoraAddressDialog(
    context: Context,
    private var initData: String,
    private val listener: (String) -> Unit
) : CommonDialog<EditLoraAddressDialog>(context) {

    override fun getLayoutId() = R.layout.el_dialog_edit_lora_address

    /**
     * A digit's index in this list equals its value, so "a" sits at 10. Only lowercase letters are
     * present.
     */
    private val mItems = listOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f")

    override fun initView() {
        super.initView()
        // initView reads characters 0 to 3 of initData, so a blank value gets a four-character
        // default first.
        if (initData.isBlank()) {
            initData = "80ff"
        }
        findViewById<OptionWheelLayout>(R.id.el_wv_lora_address_edit_1).apply {
            wheelView.setData(mItems)
            // indexOf returns -1 for any character not in mItems, such as an uppercase "A".
            setDefaultPosition(mItems.indexOf(initData[0].toString()))
            setCyclicEnabled(true)
        }

        findViewById<OptionWheelLayout>(R.id.el_wv_lora_address_edit_2).apply {
            wheelView.setData(mItems)
            setDefaultPosition(mItems.indexOf(initData[1].toString()))
            setCyclicEnabled(true)
        }

        findViewById<OptionWheelLayout>(R.id.el_wv_lora_address_edit_3).apply {
            wheelView.setData(mItems)
            setDefaultPosition(mItems.indexOf(initData[2].toString()))
            setCyclicEnabled(true)
        }

        findViewById<OptionWheelLayout>(R.id.el_wv_lora_address_edit_4).apply {
            wheelView.setData(mItems)
            setDefaultPosition(mItems.indexOf(initData[3].toString()))
            setCyclicEnabled(true)
        }

        onConfirmButtonClicked {
            // Digits are appended in wheel order: wheels showing "1", "a", "0" and "f" produce
            // "1a0f".
            val data = StringBuilder()
            data.append(
                findViewById<OptionWheelLayout>(R.id.el_wv_lora_address_edit_1).wheelView.currentItem as String
            )
            data.append(
                findViewById<OptionWheelLayout>(R.id.el_wv_lora_address_edit_2).wheelView.currentItem as String
            )
            data.append(
                findViewById<OptionWheelLayout>(R.id.el_wv_lora_address_edit_3).wheelView.currentItem as String
            )
            data.append(
                findViewById<OptionWheelLayout>(R.id.el_wv_lora_address_edit_4).wheelView.currentItem as String
            )
            listener.invoke(data.toString())
            dismiss()
        }
    }
}
