/*
 * TipsDialog click callback that ignores the dialog passed in and calls AppManager's
 * finishAllActivity.
 */
package com.veldenia.commonutillib.ui.view

import com.veldenia.commonutillib.ui.dialog.TipsDialog
import com.veldenia.commonutillib.util.AppManager

internal object FinishAllActivitiesListener : (TipsDialog)->Unit {
    override fun invoke(dialog: TipsDialog) {
        AppManager.get().finishAllActivity()
    }


}
