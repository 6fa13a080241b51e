/*
 * Pairs a list of limit strings with one cleaning-mode string.
 */
package com.veldenia.gsservicesdkgenerate

data class DeviceLimit(
    val deviceLimits: List<String>,
    val cleaningMode: String
)
