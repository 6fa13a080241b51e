/*
 * Lists the three modes that DeviceCheckDialog maps its check type onto.
 */
package com.veldenia.gsdatalib.dialog.standard

/**
 * "设备状态"
 */
enum class DeviceModel {
    AUTO,
    MANUAL,
    NAVIGATION,
}
