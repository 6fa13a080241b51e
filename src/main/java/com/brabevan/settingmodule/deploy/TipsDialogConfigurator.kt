/*
 * Enters and then finishes the deploy step for its id, dismisses the text dialog and sets a
 * page-update dismiss listener.
 */
package com.brabevan.settingmodule.deploy

import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog

internal class TipsDialogConfigurator(private val id: String) :
    (CommonTextTipsDialog) -> Unit {
    override fun invoke(dialog: CommonTextTipsDialog) {
        DeployHelper.enter(id)
        DeployHelper.finished(id)
        dialog.dismiss()
        dialog.setOnDismissListener(TipsDialogDismissListener)
    }

}
