/*
 * Shows a single-button notice about a cancelled OTA. Tapping dl_ok only dismisses it, and the
 * dialog sets no other state or action.
 */
package com.veldenia.gsdatalib.dialog.standard

import com.veldenia.commonutillib.ui.dialog.GsBaseGlobalDialog
import com.veldenia.commonutillib.util.click

import com.veldenia.gsdatalib.R
import kotlinx.android.synthetic.main.dl_dialog_ota_cancelled_tips.*

class OTACancelledTips : GsBaseGlobalDialog() {

    override fun getLayoutId(): Int {
        return R.layout.dl_dialog_ota_cancelled_tips
    }

    override fun initView() {
        super.initView()

        dl_ok.click { dismiss() }

    }

}
