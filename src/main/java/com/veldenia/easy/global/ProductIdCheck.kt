/*
 * Decides the dialog's outcome from a JSON response. A productId equal to the global one dismisses
 * the dialog, and anything else calls checkFail.
 */
package com.veldenia.easy.global

import com.google.gson.JsonObject

internal class ProductIdCheck(private val owner: WifiChangedDialogInitView) :
    (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        try {
            // A missing productId makes asString throw, and the catch turns that into checkFail as
            // well.
            if (it.get("productId").asString == owner.dialog.global.productId) owner.dialog.dismiss() else owner.dialog.checkFail()
        } catch (e: Exception) {
            owner.dialog.checkFail()
        }
    }
}
