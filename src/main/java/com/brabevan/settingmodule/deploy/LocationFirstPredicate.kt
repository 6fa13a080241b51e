/*
 * Filter that passes the location status through unchanged; when it is false it also shows a tip
 * asking the user to locate first, and that tip's confirm button runs LocationDialogConfirm.
 */
package com.brabevan.settingmodule.deploy

import com.brabevan.settingmodule.R
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.util.currentActivity
import io.reactivex.functions.Predicate

internal object LocationFirstPredicate : Predicate<Boolean> {
    override fun test(t: Boolean): Boolean {
        if (!t) {
            CommonTextTipsDialog(currentActivity()).content(R.string.please_find_location_first)
                .onConfirmButtonClicked { LocationDialogConfirm(this) }.show()
        }

        return t

    }

}
