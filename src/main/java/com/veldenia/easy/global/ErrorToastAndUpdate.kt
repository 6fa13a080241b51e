/*
 * Error callback that does not inspect the throwable. It shows an info toast from a string
 * resource and then asks the owner's dialog to update its view.
 */
package com.veldenia.easy.global

import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.easy.R

internal class ErrorToastAndUpdate(private val owner:WifiChangedDialogInitView):(Throwable)->Unit{
    override fun invoke(it: Throwable) {
        infoToast(R.string.easy_activation_tips1.getString())
        owner.dialog.updateView()
    }
}
