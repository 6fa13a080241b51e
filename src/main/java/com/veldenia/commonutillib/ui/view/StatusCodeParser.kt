/*
 * Reads the "status" member of a JSON object as a string and converts it to an Int with 3 passed
 * as the default, so the input must be an object.
 */
package com.veldenia.commonutillib.ui.view

import com.veldenia.commonutillib.util.toIntOrDefault
import com.google.gson.JsonElement
import io.reactivex.functions.Function

object StatusCodeParser : Function<JsonElement, Int> {
    override fun apply(it: JsonElement) = it
            .asJsonObject["status"]
            .asString
            .toIntOrDefault(3)
}
