package com.veldenia.gsservicesdkgenerate

/**
 * WiFi item information data class
 */
data class WifiItem(
    var ssid:String="" ,
    var bssid:String="",
    var history:Boolean =false,
    var encrypted:Boolean = false,
    var signalStrengthLevel:Int = 0,
)
