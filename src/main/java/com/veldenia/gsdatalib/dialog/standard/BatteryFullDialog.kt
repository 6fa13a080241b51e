/*
 * Shows a battery-full notice. Each click on the confirm button sends two requests in sequence,
 * wrapped in loadingDialog. The dialog closes itself once that chain emits.
 */
package com.veldenia.gsdatalib.dialog.standard

import android.widget.Button
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.ui.dialog.GsBaseGlobalDialog
import com.veldenia.commonutillib.ui.view.rxClick
import com.veldenia.gsdatalib.R
import com.veldenia.gsdatalib.http.Api

/**
 * @function 电量充满弹窗
 */
class BatteryFullDialog : GsBaseGlobalDialog() {

    override fun initView() {
        commit(
            findViewById<Button>(R.id.btn_sure).rxClick()
                .flatMap {
                    // The charging confirmation is requested only after the view-shown call emits.
                    Api.commonViewShowed().rxData()
                        .flatMap { Api.chargingConfirm().rxData() }
                        .loadingDialog()
                }
        ) {
            superDismiss()
        }
    }

    override fun getLayoutId() = R.layout.dl_dialog_battery_full

    override val notShowOnLockScreen: Boolean
        get() = true
}
