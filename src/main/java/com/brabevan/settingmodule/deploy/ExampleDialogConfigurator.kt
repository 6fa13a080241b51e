/*
 * Enters and then finishes the deploy step for its id, dismisses the given icon-text dialog and
 * sets a listener that posts a page update.
 */
package com.brabevan.settingmodule.deploy

import com.veldenia.commonutillib.ui.dialog.CommonIconTextTipsDialog

internal class ExampleDialogConfigurator(private val id: String) :
    (CommonIconTextTipsDialog) -> Unit {

    override fun invoke(dialog: CommonIconTextTipsDialog) {
        DeployHelper.enter(id)
        DeployHelper.finished(id)
        dialog.dismiss()
        dialog.setOnDismissListener(ExampleDialogDismissListener)

    }

}
