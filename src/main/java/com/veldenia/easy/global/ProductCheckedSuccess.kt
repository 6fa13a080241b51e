/*
 * Success callback for the product-id re-check. It dismisses the global dialog reached through the
 * callback and then shows an info toast, without reading the JSON payload.
 */
package com.veldenia.easy.global

import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.easy.R
import com.google.gson.JsonObject

internal class ProductCheckedSuccess(private val callback: NetWorkGlobalNetworkCallback) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        callback.global.dialog.dismiss()
        infoToast(R.string.easy_activation_tips12.getString())
    }
}
