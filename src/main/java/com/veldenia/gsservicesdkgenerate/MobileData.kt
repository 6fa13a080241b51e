/*
 * Wraps one read-only list of MobileValue entries, named mobile_value.
 */
package com.veldenia.gsservicesdkgenerate

data class MobileData(
    val mobile_value: List<MobileValue>
)
