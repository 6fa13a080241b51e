/*
 * Holds a connected string and a list of WifiItem entries.
 */
package com.veldenia.gsservicesdkgenerate

/**
 * Both fields default to empty when omitted.
 */
data class WifiData(
    var connected: String = "",
    var list: List<WifiItem> = emptyList(),
)
