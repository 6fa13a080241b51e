/*
 * Shows a charging dialog whose icon and text follow a full-or-not flag, and whose close button
 * runs a replaceable action. The setters return the dialog so calls can chain. A flag set before
 * the views exist is stored and then applied once initView runs.
 */
package com.veldenia.gsdatalib.dialog.standard

import com.veldenia.commonutillib.ui.dialog.GsBaseGlobalDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString

import com.veldenia.gsdatalib.R
import kotlinx.android.synthetic.main.dialog_manual_charging.*

/**
 * [isFull] is the current charging status, default is false.
 */
class ManualChargingDialog : GsBaseGlobalDialog() {
    override fun getLayoutId(): Int {
        return R.layout.dialog_manual_charging
    }

    private var isFull: Boolean = false

    override fun initView() {
        super.initView()
        close_dialog.click {
            cancelAction()
        }
        setFullStatus(isFull)
    }

    // Defaults to cancelling the dialog; cancelAction(...) swaps in another handler.
    private var cancelAction: () -> Unit = { cancel() }


    fun cancelAction(cancelAction: () -> Unit):ManualChargingDialog {
        this.cancelAction = cancelAction
        return this
    }

    fun setFullStatus(isFull: Boolean):ManualChargingDialog {
        this.isFull = isFull
        // Safe calls skip the views while they are null, and the stored flag covers that case.
        iv_charging_status?.setImageResource(if (isFull) R.drawable.manual_charging_full else R.drawable.manual_charging)
        tv_charging_status?.text =
            getString(if (isFull) R.string.battery_full_unplug_the_wire else R.string.wire_plugged_in)
        return this
    }

    override val notShowOnLockScreen: Boolean
        get() = true
}
