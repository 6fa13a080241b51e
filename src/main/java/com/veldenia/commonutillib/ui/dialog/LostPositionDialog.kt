/*
 * A full-screen dialog with two buttons. Cancel only closes it. Confirm calls the "Easy"
 * component's "InitialPositioningActivity" action with a bundle of flags, then closes it. While it
 * exists, it watches the shared device-status stream and closes itself as soon as location status
 * turns true.
 */
package com.veldenia.commonutillib.ui.dialog

import android.content.Context
import android.os.Bundle

import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.ui.view.GsButton
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.toBooleanOrDefault

class LostPositionDialog(
    context: Context,
    private val autoExitLocation: Boolean = false,
    private val inWorking: Boolean = false,
    private val mapName: String = ""
) :
    GsBaseDialog<LostPositionDialog>(context) {

    override fun getLayoutId(): Int = R.layout.dialog_lost_position

    override fun initView() {
        super.initView()
        widthScale(1f)
        heightScale(1f)

        findViewById<GsButton>(R.id.btn_dialog_tips_cancel).click {
            dismiss()
        }

        findViewById<GsButton>(R.id.btn_dialog_tips_sure).click {
            startInitPointActivity()
            dismiss()
        }

        // The status subscription starts here, in initView, so it runs whether or not the dialog
        // is being shown; the isShowing check below covers that.
        listenLocation()
    }

    private fun startInitPointActivity() {
        CC.obtainBuilder("Easy")
            .setContext(GsAPP.get())
            .setActionName("InitialPositioningActivity")
            .apply {
                // Every call puts the three flags in the bundle. An empty mapName adds no
                // "mapName" key at all, rather than an empty value.
                Bundle().apply {
                    putBoolean("inWorking", inWorking)
                    // The autoExitLocation constructor value travels under the key
                    // "initExistDirect".
                    putBoolean("initExistDirect", autoExitLocation)
                    putBoolean("normalUser", true)
                    if (mapName.isNotEmpty()) {
                        putString("mapName", mapName)
                    }
                }.let {
                    addParam("bundle", it)
                }
            }
            .build().call()
    }

    private fun listenLocation() {
        // A missing or unreadable status counts as false. distinctUntilChanged plus filter pass
        // only changes to true, so the statuses false, true, true, false, true reach the block
        // twice.
        RxWebSocket.deviceStatus
            .map { it.get("locationStatus").toBooleanOrDefault(false) }
            .distinctUntilChanged()
            .filter { it }
            .commit {
                //收到定位成功消息, 关闭本弹框
                if (isShowing) {
                    superDismiss()
                }
            }
    }
}
