/*
 * Watches the device status stream for two flags. The over-speed flag drives a single buttonless
 * icon tips dialog, and the auto-mode flag is copied onto the EasyModeFloat instance. showFloat
 * and hideFloat both init that float under the same key before showing or hiding it, and stop
 * hides it before calling the base stop.
 */
package com.veldenia.easy.global

import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.ui.dialog.CommonIconTextTipsDialog
import com.veldenia.commonutillib.util.AppLog
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.easy.R
import com.veldenia.easy.float_.EasyModeFloat

object FloatGlobal: BaseGlobal {
    /**
     * Holds the over-speed dialog that is currently open, or null once the flag has dropped.
     */
    private var overSpeedDialog: CommonIconTextTipsDialog? = null
    override fun start() {

        // 过速弹窗处理
        RxWebSocket.getDeviceStatus()
            .map { it["laborSavingOverSpeed"].toBooleanOrDefault() }
            .distinctUntilChanged()
            .commit {
                // Because of distinctUntilChanged this runs only when the flag flips, so false
                // then true, true opens one dialog and the second true is ignored.
                if (it) {
                    // Any earlier dialog is closed first, so only one tracked dialog stays open.
                    overSpeedDialog?.dismiss()
                    overSpeedDialog = CommonIconTextTipsDialog(currentActivity())
                        .iconId(R.drawable.gif_calibrating_machine_over_speed)
                        .iconSize(height = 250.pt2pxInt())
                        .content(R.string.easy_over_speed)
                        .apply {
                            // No button is offered, so in this code the dialog closes when the
                            // flag turns false.
                            showButton(false)
                            show()
                        }
                } else {
                    overSpeedDialog?.dismiss()
                    overSpeedDialog = null
                }
            }

        // This is a separate subscription to the same status stream.
        RxWebSocket.getDeviceStatus()
            .map { it["autoMode"].toBooleanOrDefault() }
            .distinctUntilChanged()
            .commit { autoMode ->
                EasyModeFloat.get().isAutoMode = autoMode
            }
    }


    fun showFloat() {
        EasyModeFloat.get().init("easyModeFloat").show()
    }

    override fun stop() {
        hideFloat()
        super.stop()
    }

    fun hideFloat() {
        AppLog.collect("[userAction] no one want show float")
        EasyModeFloat.get().init("easyModeFloat").hide()
    }
}
