/*
 * Holds a single network entry with every field, including SIGNAL and FREQ, stored as a String.
 */
package com.veldenia.gsservicesdkgenerate

data class AvailableWifiList
(
    var ACTIVE: String,
    var BSSID: String,
    var FREQ: String,
    var MODE: String,
    var RATE: String,
    var SECURITY: String,
    var SIGNAL: String,
    var SSID: String
)
