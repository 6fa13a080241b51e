/*
 * Pairs a check type name with its still-unparsed JSON values.
 */
package com.gs.gscontroler.mapmange

import com.google.gson.JsonElement

data class CheckMapNet(
    var type: String,
    var values: JsonElement,
)
