/*
 * Button states of the dock test dialog: running or paused.
 */
package com.brabevan.settingmodule.pointaction.dialog

enum class DockTestStatus {
    START,
    PAUSE
}
