/*
 * Global dialog offering a quit action for low-power mode: its button sends the cancel-low-power
 * request, and setting up its view calls FloatGlobal.hideFloat().
 */
package com.veldenia.easy.view

import android.view.View
import android.widget.Button
import com.veldenia.commonutillib.ui.dialog.GsBaseGlobalDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.easy.R
import com.veldenia.easy.global.FloatGlobal
import com.veldenia.gsdatalib.http.Api
import java.util.concurrent.TimeUnit

class LowPowerHoldingDialog : GsBaseGlobalDialog() {
    override val notShowOnLockScreen: Boolean
        get() = true

    override fun getLayoutId(): Int {
        return R.layout.easy_dialog_low_power_holding
    }

    override fun initView() {
        super.initView()
        click(findViewById<View>(R.id.easy_tv_low_power_holding_quit) as Button) {
            // The request is chained with a two-second delay and a loading dialog before commit()
            // sends it; this dialog is not dismissed here.
            Api.cancelLowPowerMode().delay(2, TimeUnit.SECONDS)
                .loadingDialog().commit()
        }
        FloatGlobal.hideFloat()
    }
}
