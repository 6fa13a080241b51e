/*
 * Shows a dialog telling the user which control mode is required. The picture and tip text are
 * picked by requireMode: 0 picks the auto resources, and any other value picks the manual ones.
 * initView sets up the views and then calls initListen. initListen lets the dialog close itself
 * when the device status stream reports the required mode, besides closing on the OK button. That
 * subscription is bound to the dialog's destroy.
 */
package com.veldenia.commonutillib.ui.dialog

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.ui.view.GsButton
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.toBooleanOrDefault

/**
 * requireMode holds the value passed to create as currentMode.
 */
class AutoManualIndustryCertificationDialog private constructor(context: Context, val requireMode: Int) :
    GsBaseDialog<AutoManualIndustryCertificationDialog>(context) {

    companion object {
        /**
         * currentMode: 0 = auto, 1 = manual
         */
        @JvmStatic
        fun create(
            context: Context,
            currentMode: Int
        ) =
            AutoManualIndustryCertificationDialog(context, currentMode)
    }

    override fun getLayoutId() =
        R.layout.common_dialog_auto_manual_industry_certification


    override fun initView() {
        val ivAutoManual: AppCompatImageView =
            findViewById(R.id.common_aiv_auto_manual_industry_certification)
        Glide.with(context)
            .load(if (requireMode == 0) R.drawable.common_wp_auto else R.drawable.common_wp_manual)
            .into(ivAutoManual)

        val svgTvAutoManual: SVGTextView =
            findViewById(R.id.common_stv_auto_manual_industry_certification)
        svgTvAutoManual.text =
            getString(if (requireMode == 0) R.string.common_util_str_auto_tips else R.string.common_util_str_manual_tips)


        findViewById<GsButton>(R.id.common_btn_auto_manual_industry_certification).click { dismiss() }

        initListen()
    }

    // Closes the dialog once the device reports the required mode
    private fun initListen() {
        RxWebSocket.deviceStatus
            .map { it["autoMode"].toBooleanOrDefault() }
            .distinctUntilChanged()
            .filter {
                // Only requireMode 0 with autoMode true, or requireMode 1 with autoMode false,
                // passes, so any other requireMode never closes the dialog on its own. For
                // example, with requireMode 1 and a status flipping from true to false, the dialog
                // dismisses once.
                when {
                    requireMode == 0 && it -> true
                    requireMode == 1 && !it -> true
                    else -> false
                }
            }
            .bindOnDestroy()
            .commit {
                dismiss()
            }
    }
}
