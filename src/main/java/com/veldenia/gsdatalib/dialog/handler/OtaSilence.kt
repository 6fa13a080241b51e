/*
 * Reacts to update commands pushed over the web socket, without asking the user. Each command is
 * logged. A 3000 command is acknowledged at once by sending its cmdId with resultCode 4000 and
 * empty resultData. After a one-second delay, the command code decides what happens next. Code
 * 3000 either jumps to app installation (when useGmind is set) or shows UpgradingDialog, and any
 * other code closes that dialog. Losing the network also closes it.
 */
package com.veldenia.gsdatalib.dialog.handler

import android.app.Dialog
import android.net.ConnectivityManager
import android.net.Network
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.util.AppLog
import com.veldenia.commonutillib.util.WifiUtil
import com.veldenia.commonutillib.util.runOnUI
import com.veldenia.commonutillib.util.toJson
import com.veldenia.gsdatalib.dialog.standard.UpgradingDialog
import com.veldenia.gsdatalib.util.InstallUtil
import com.google.gson.JsonObject
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class OtaSilence {
    /**
     * Created on first access and then reused, so every show and dismiss acts on the same
     * UpgradingDialog.
     */
    internal val dialog: Dialog? by lazy {
        UpgradingDialog()
    }

    private var mUpdateCmdDisposable: Disposable? = null
    fun start() {
        mUpdateCmdDisposable?.dispose()
        mUpdateCmdDisposable = RxWebSocket
            .getUpdateCmd()
            .doOnNext {
                AppLog.collect("OTASocketCode:${it.toJson()}")
                // The acknowledgment is sent here in doOnNext, before the delay, so the server
                // gets its reply about a second before the dialog or installer appears.
                if (it.cmdCode.toInt() == 3000) {
                    AppLog.collect("OTASocketCode:3000")
                    val mUpdateCmdUrl = RxWebSocket.mUpdateCmdUrl
                    val resultJson = JsonObject();
                    resultJson.addProperty("cmdId", it?.cmdId);
                    resultJson.addProperty("resultCode", 4000);
                    resultJson.add("resultData", JsonObject());
                    RxWebSocket.send(
                        mUpdateCmdUrl,
                        resultJson
                    );
                }
            }
            .map { it.cmdCode }
            .delay(1, TimeUnit.SECONDS)
            .commit {
                // Example: a 3000 command with useGmind false shows the dialog a second later, and
                // a later command with any other code hides it if it is showing.
                if (it.toInt() == 3000) {
                    if (GsCommSDK.useGmind) InstallUtil.jumpInstallApp()
                    else dialog?.show()
                } else {
                    if (dialog?.isShowing == true) dialog?.dismiss()
                }
            }

        // Network callbacks are not delivered on the main thread, so the dismissal is posted
        // through runOnUI.
        WifiUtil.get().registerCallBack(object : ConnectivityManager.NetworkCallback() {
            override fun onLost(network: Network?) {
                super.onLost(network)
                runOnUI {
                    dialog?.dismiss()
                }
            }
        })
    }

    fun stop() {
        // With useGmind set, the command subscription keeps running after stop().
        if (!GsCommSDK.useGmind)
            mUpdateCmdDisposable?.dispose()
    }
}
