/*
 * Success callback that ignores the JSON payload. It dismisses a dialog and then shows an info
 * toast built from a string resource.
 */
package com.veldenia.easy.global

import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.easy.R
import com.google.gson.JsonObject

internal class DismissAndToastActivated(private val owner:WifiChangedDialogInitView):(JsonObject)->Unit{
    override fun invoke(it: JsonObject) {
        // This dismisses the dialog held by global, which is reached through the owner's dialog,
        // not the owner's dialog itself.
        owner.dialog.global.dialog.dismiss()
        infoToast( R.string.easy_activation_tips12.getString())
    }
}
