/*
 * Shows a fixed dialog with a mode picture loaded through Glide and a single OK button that closes
 * it. The constructor is private, so instances come only from create.
 */
package com.veldenia.commonutillib.ui.dialog

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.ui.view.GsButton
import com.veldenia.commonutillib.util.adapterRobotRes
import com.veldenia.commonutillib.util.click

class AutoManualDialog private constructor(context: Context) : GsBaseDialog<AutoManualDialog>(context) {
    companion object {
        @JvmStatic
        fun create(context: Context) = AutoManualDialog(context)
    }

    override fun getLayoutId() = R.layout.dialog_auto_manual

    override fun initView() {
        Glide.with(context).load(
            adapterRobotRes(R.drawable.icon_auto_manual__mode_75)
        ).into(findViewById<ImageView>(R.id.iv_dialog_auto_manual_mode))

        // Pressing OK just dismisses the dialog and reports no result back to the caller.
        findViewById<GsButton>(R.id.btn_dialog_auto_manual_ok).click {
            dismiss()
        }
    }
}
