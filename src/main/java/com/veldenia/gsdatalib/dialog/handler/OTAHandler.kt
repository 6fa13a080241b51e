/*
 * Turns firmware-update status codes from the web socket into on-screen tips. start() subscribes
 * to codes 2000, 2005 and 2006, and each one reaches showDialog(). For 2000 and 2006, showDialog()
 * first requests the latest firmware information, then builds a tip from the returned version. For
 * 2005 it shows the cancelled tip at once. Only one dialog is tracked at a time in mDialog. The
 * dialog is replaced on each new code and is dismissed and cleared by stop().
 */
package com.veldenia.gsdatalib.dialog.handler

import com.flyco.dialog.widget.base.BaseDialog
import com.veldenia.commonutillib.http.HttpHelper
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.weak
import com.veldenia.gsdatalib.dialog.standard.OTACancelledTips
import com.veldenia.gsdatalib.dialog.standard.OTADownloadTips
import com.veldenia.gsdatalib.dialog.standard.OTAInstallTips
import com.veldenia.gsservicesdkgenerate.FirmwareInformation
import com.veldenia.gsservicesdkgenerate.OtherNewApiService
import io.reactivex.disposables.Disposable

class OTAHandler {
    private var mUpdateStatusDisposable: Disposable? = null
    private var mCheckDisposable: Disposable? = null
    private var mFailDisposable: Disposable? = null
    /**
     * Holds the tip currently on screen so the next status code or stop() can close it;
     * showDialog() and stop() are the only writers.
     */
    private var mDialog: BaseDialog<*>? by weak()
    /**
     * Built on first use against HttpHelper.mOTABaseUrl, then reused by both firmware-info
     * requests.
     */
    private val mOTAApi by lazy { toRetrofitService(OtherNewApiService::class.java, HttpHelper.mOTABaseUrl) }

    companion object {
        var firmWareModel: FirmwareInformation? = null
    }

    fun start() {
        //接受OTA状态改变
        mCheckDisposable?.dispose()
        mUpdateStatusDisposable?.dispose()
        // Any earlier subscription is disposed just above, so calling start() twice still leaves a
        // single listener and no duplicate tips.
        mCheckDisposable = RxWebSocket.getUpdateStatus(2000, 2005, 2006).commit {
            showDialog(it.statusCode)
        }
    }

    fun stop() {
        mCheckDisposable?.dispose()
        mUpdateStatusDisposable?.dispose()
        mFailDisposable?.dispose()
        // Dismissing before nulling the reference closes the visible tip, and the next
        // showDialog() then has nothing old to close.
        mDialog?.dismiss()
        mDialog = null
    }

    private fun showDialog(code: Int) {
        // While PackageManageActivity is in front, codes 2000 and 2006 are ignored and only 2005
        // can show a tip.
        if (code != 2005 && currentActivity().javaClass.simpleName == "PackageManageActivity") return
        // The previous tip is closed before the new one is chosen, so two OTA tips never stack.
        mDialog?.superDismiss()
        when (code) {
            2000 -> {
               // 检查到新版本
                mOTAApi.getNewFirmwareInfomation()
                    .rxData()
                    .filter { it.status != -1 && currentActivity().javaClass.simpleName != "PackageManageActivity" }
                    .commit {
                        // Runs only if the response status is not -1 and the user has not moved to
                        // PackageManageActivity while the request was in flight.
                        mDialog = OTADownloadTips(it.version)
                        mDialog?.show()
                    }
            }
            2005 -> {
                // 取消OTA
                mDialog = OTACancelledTips()
                mDialog?.show()
            }
            2006 -> {
                // 下载成功
                mOTAApi.getNewFirmwareInfomation()
                    .rxData()
                    .filter { it.status != -1 && currentActivity().javaClass.simpleName != "PackageManageActivity" }
                    .commit {
                        // Follows the same filtering as the 2000 branch but shows the install tip
                        // for the returned version.
                        mDialog = OTAInstallTips(it.version)
                        mDialog?.show()
                    }
            }
        }
    }


}
