/*
 * Filter predicate for the owner's dialog flow. It is true only when the global productId is set
 * and equals the response's productId.
 */
package com.veldenia.easy.global

import com.google.gson.JsonObject

import io.reactivex.functions.Predicate

internal class ProductIdMatches(private val owner:WifiChangedDialogInitView):Predicate<JsonObject>{
    override fun test(it: JsonObject): Boolean {
        return !owner.dialog.global.productId.isNullOrEmpty() && it.get("productId")
            ?.asString == owner.dialog.global.productId
    }
}
