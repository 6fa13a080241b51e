/*
 * Carries Wi-Fi join credentials, with every field defaulting to empty.
 */
package com.veldenia.gsservicesdkgenerate

data class ConnectWifi(
    var ssid: String = "",
    var bssid: String = "",
    var password: String = "",
    var encryption: String = ""
)
