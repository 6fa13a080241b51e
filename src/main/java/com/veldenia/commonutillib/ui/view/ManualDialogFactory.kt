/*
 * Builds the auto/manual mode dialog on demand and picks which dialog class to use from the SDK's
 * industry-certification switch.
 */
package com.veldenia.commonutillib.ui.view

import android.content.Context
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.ui.dialog.AutoManualDialog
import com.veldenia.commonutillib.ui.dialog.AutoManualIndustryCertificationDialog
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog

class ManualDialogFactory(private val context: Context) : () -> GsBaseDialog<*> {
    override fun invoke(): GsBaseDialog<*> {
        return if (GsCommSDK.IS_INDUSTRY_CERTIFICATION)
            // Certification builds get the certification dialog, created with an argument of 1,
            // and all other builds get the plain auto/manual dialog.
            AutoManualIndustryCertificationDialog.create(context, 1)
        else
            AutoManualDialog.create(context)
    }
}
