/*
 * Lets the user pick between a charging option and a workstation option, and reports the pick as
 * an integer code through confirmListener. The two rows act as a radio pair: clicking a row
 * selects it and clears the other, and charging starts selected. On confirm, the charging row's
 * selected flag decides between 1 and 13, then the dialog dismisses. With autoTag set, the title
 * and both labels get alternate strings first.
 */
package com.brabevan.settingmodule.pointaction.dialog

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.brabevan.settingmodule.R
import com.veldenia.commonutillib.ui.dialog.CommonDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString

class ChooseDeviceDialog(
    context: Context, autoTag: Boolean = false, val confirmListener: (Int) -> Unit
) : CommonDialog<ChooseDeviceDialog>(context) {
    /**
     * Copied from autoTag at construction; initView reads it to decide whether to swap in the
     * alternate texts.
     */
    var auto = false

    init {
        auto = autoTag
    }

    override fun getLayoutId() =
        R.layout.setting_dialog_choose_device

    override fun initView() {
        super.initView()
        if (auto) {
            replaceAutoSearchText()
        }
        // Charging starts selected, so confirming without touching either row yields 1.
        findViewById<LinearLayout>(R.id.setting_ll_choose_device_charging).isSelected = true
        findViewById<LinearLayout>(R.id.setting_ll_choose_device_charging).click {
            findViewById<LinearLayout>(R.id.setting_ll_choose_device_charging).isSelected = true
            findViewById<LinearLayout>(R.id.setting_ll_choose_device_workstation).isSelected = false
        }
        findViewById<LinearLayout>(R.id.setting_ll_choose_device_workstation).click {
            findViewById<LinearLayout>(R.id.setting_ll_choose_device_charging).isSelected = false
            findViewById<LinearLayout>(R.id.setting_ll_choose_device_workstation).isSelected = true
        }
        onConfirmButtonClicked {
            // 1 for the charging option, 13 for the workstation option
            if (findViewById<LinearLayout>(R.id.setting_ll_choose_device_charging).isSelected) {
                confirmListener(1)
            } else {
                confirmListener(13)
            }
            dismiss()
        }
    }

    private fun replaceAutoSearchText() {
        findViewById<TextView>(R.id.setting_title).text = getString(R.string.res_add_device_type)
        findViewById<TextView>(R.id.setting_ll_choose_device_charging_txt).text =
            getString(R.string.res_lora_add_manual_type)
        findViewById<TextView>(R.id.setting_ll_choose_device_workstation_txt).text =
            getString(R.string.res_lora_auto_add_type)
    }
}
