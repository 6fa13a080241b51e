/*
 * Holds one string constant, QRType, whose value is the same text as its name.
 */
package com.brabevan.settingmodule.bean

object AfterDeploy {
    const val QRType = "QRType"  //QR类型：培训用、客户用、测评用
}
