/*
 * Turns a location-status Boolean into a confirmation dialog. Both branches use the same tips
 * title but show different content and make a different CC call on confirm. True offers
 * DriveStainsActivity through TaskSelectionComponentCC. False reports a lost position and offers
 * InitialPositioningActivity through the Easy component. Closing the dialog without pressing sure
 * starts nothing.
 */
package com.veldenia.commonutillib.ui.view

import android.content.Context
import android.os.Bundle
import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.ui.dialog.TipsDialog
import com.veldenia.commonutillib.util.getString

internal class LocationStatusResultHandler(private val context: Context) : (Boolean) -> Unit {
    override fun invoke(controllerStatus: Boolean) {
        // Only the dialog is shown here; each CC request is built and called later, inside the
        // sure-click lambda.
        if (controllerStatus) TipsDialog.create(context).title(R.string.common_util_tips).content(
            getString(R.string.common_util_create_stains_task_prompt_content))
            .setSureClickListener {
                CC.obtainBuilder("TaskSelectionComponentCC")
                    .setContext(context)
                    .setActionName("DriveStainsActivity")
                    .build()
                    .call()
            }
            .show()
        else TipsDialog.create(context).title(R.string.common_util_tips).content(
            getString(R.string.common_util_position_lost_prompt_content))
            .setSureClickListener {
                CC.obtainBuilder("Easy")
                    .setContext(context)
                    .setActionName("InitialPositioningActivity")
                    .addParam("bundle", Bundle().apply {
                        // Both flags are packed into one Bundle and passed as the single param
                        // named bundle, not as separate params.
                        putBoolean("showSelectMapBar", false)
                        putBoolean("initExistDirect", true)
                    })
                    .build()
                    .call()
            }
            .show()

    }
}
