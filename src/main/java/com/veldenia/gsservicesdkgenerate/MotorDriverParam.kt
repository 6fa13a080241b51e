/*
 * Mutable parameter record that stores its value as a String alongside a Limit.
 */
package com.veldenia.gsservicesdkgenerate

data class MotorDriverParam(
    var coefficient: Int,
    var id: String,
    var name: String,
    var type: String,
    var unit: String,
    var value: String,
    var limit: Limit
)
