/*
 * Filter predicate that passes a response only when the global productId is non-empty and equals
 * the response's productId string. A missing field gives false.
 */
package com.veldenia.easy.global

import com.google.gson.JsonObject

import io.reactivex.functions.Predicate

internal class NetworkProductIdMatches(private val callback: NetWorkGlobalNetworkCallback) : Predicate<JsonObject> {
    override fun test(it: JsonObject): Boolean {
        return !callback.global.productId.isNullOrEmpty() && it.get("productId")
            ?.asString == callback.global.productId
    }
}
