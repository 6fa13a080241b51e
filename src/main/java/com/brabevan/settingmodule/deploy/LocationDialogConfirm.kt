/*
 * Confirm action for the locate-first tip: closes the dialog, then calls the CC component "Easy"
 * action InitialPositioningActivity from the current activity, with the map-selection bar hidden
 * and initExistDirect set.
 */
package com.brabevan.settingmodule.deploy

import android.os.Bundle
import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.util.currentActivity

internal object LocationDialogConfirm : (CommonTextTipsDialog) -> Unit {

    override fun invoke(dialog: CommonTextTipsDialog) {
        dialog.dismiss()

        CC.obtainBuilder("Easy").setContext(currentActivity())
            .setActionName("InitialPositioningActivity").addParam("bundle", Bundle().apply {
                putBoolean("showSelectMapBar", false)
                putBoolean("initExistDirect", true)
            }).build().call()
    }


}
