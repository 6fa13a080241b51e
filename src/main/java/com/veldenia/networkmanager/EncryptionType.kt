/*
 * Wi-Fi security kinds, each paired with the text held in encryption.
 */
package com.veldenia.networkmanager

enum class EncryptionType(val encryption: String) {
    NONE("NONE"),            //无密码
    WEP("WEP"),            //WEP
    WPA1_2("WPA1/WPA2") //WPA1和WPA2
}
