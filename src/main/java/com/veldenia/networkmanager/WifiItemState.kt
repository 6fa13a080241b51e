/*
 * Mutable per-network row state for the Wi-Fi list, built by convertSort.
 */
package com.veldenia.networkmanager

internal class WifiItemState(
    var ssid:String = "",
    var bssid:String = "",
    var history:Boolean = false,
    var encrypted:Boolean = false,
    var signalStrengthLevel:Int = 0,
    var connected:Boolean = false
)
