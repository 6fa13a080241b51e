/*
 * Error callback for the product-id re-check. It shows an info toast from a string resource and
 * does nothing else.
 */
package com.veldenia.easy.global

import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.easy.R

internal object ProductCheckedError : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        infoToast(R.string.easy_activation_tips1.getString())
    }
}
