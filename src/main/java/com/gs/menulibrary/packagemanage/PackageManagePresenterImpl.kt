/*
 * Drives the firmware package screen through the OTA HTTP service and a websocket status feed.
 * start loads firmware details and listens for status pushes that reload or close the page; a
 * successful startDownload begins once-a-second progress polling, which cancelDownload stops
 * before reloading. The Disposable fields hold running subscriptions so repeated calls replace or
 * reuse them.
 */
package com.gs.menulibrary.packagemanage

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.HttpHelper
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.rx.loop
import com.veldenia.commonutillib.util.WifiUtil
import com.veldenia.commonutillib.util.errorToast
import com.veldenia.commonutillib.util.getString
import com.veldenia.gsdatalib.util.InstallUtil
import com.veldenia.gsservicesdkgenerate.OtherNewApiService
import com.gs.menulibrary.R
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class PackageManagePresenterImpl : PresenterDelegate<PackageManageContract.View>(),
    PackageManageContract.Presenter {

    private var mInformation: Disposable? = null
    private var mMonitor: Disposable? = null
    private var mVersionStatusDisposable:Disposable?=null

    /**
     * Built on first use against HttpHelper.mOTABaseUrl and reused by every request.
     */
    private val mOtaApi: OtherNewApiService by lazy {
        OtherNewApiService::class.java.toRetrofitService(HttpHelper.mOTABaseUrl)
    }

    override fun start() {
        // Disposed first so calling start again does not leave earlier subscriptions running.
        mInformation?.dispose()
        mInformation = mOtaApi.getNewFirmwareInfomation().rxData().loadingDialog().bindOnDestroy()
            .commit {
                view.showVersionDetails(it)
            }

        mVersionStatusDisposable?.dispose()
        // OTA status notifications: 2005 closes the page, the others reload
        mVersionStatusDisposable = RxWebSocket.getUpdateStatus(
            2000,
            2005,
            2006,
            2008
        ).bindOnDestroy().commit {
            when(it.statusCode) {
                2000 -> retry()
                2005 -> finishActivity()
                2006 -> retry()
                2008 -> retry()
            }
        }
    }

    override fun startMonitor() {
        // Skips only while a poll is live; when mMonitor is null the comparison is false, so the
        // first call subscribes.
        if (mMonitor?.isDisposed == false) return
        mMonitor = mOtaApi.downloadProgressV2()
                .rxData()
                .loop(period = 1L, unit = TimeUnit.SECONDS)
                .distinctUntilChanged()
                .bindOnDestroy()
                .commit {
                    view.synchronousProgress(it)
                }
    }

    override fun stopMonitor() {
        // Leaves mMonitor disposed but non-null, which lets the next startMonitor pass its guard
        // and subscribe again.
        mMonitor?.dispose()
    }

    override fun startDownload() {
        mOtaApi.downloadFirmwareV2().rxData(life())
            .loadingDialog()
            .commit {
                startMonitor()
                // Status 1 is DOWNLOADING under toVersionStatus.
                view.changeStatus(1)
            }

    }

    override fun cancelDownload() {
        mOtaApi.cancelDownload()
            .rxData()
            .doOnNext {
                // Polling stops as soon as the cancel response arrives, before the commit callback
                // reloads the screen.
                stopMonitor()
            }
            .loadingDialog()
            .bindOnDestroy()
            .commit {
                retry()
            }
    }

    override fun startUpdate() {
        mOtaApi.updateFirmwareV2()
            .loadingDialog()
            .bindOnDestroy()
            .commit {
                // Used without rxData, so successed and errorCode are read from the response
                // directly.
                if (it.successed) {
                    WifiUtil.get().apply {
                        // On success the installer is opened only over an Ethernet connection;
                        // otherwise nothing further happens here.
                        if (isEthernetConnect) {
                            InstallUtil.jumpInstallApp()
                        }
                    }
                } else {
                    // Known codes pick a localized message; an unlisted code such as "4" makes the
                    // when yield null, so the raw errorCode text is toasted instead.
                    when (it.errorCode) {
                        "0" -> getString(R.string.menu_str_pm_tips_unkoun_download_fail)
                        "1" -> getString(R.string.menu_str_pm_tips_low_battery_download_fail)
                        "2" -> getString(R.string.menu_str_pm_tips_low_space_download_fail)
                        "3" -> getString(R.string.menu_str_pm_tips_task_download_fail)
                        "5" -> getString(R.string.update_unavailable_while_create_map)
                        "6" -> getString(R.string.update_unavailable_while_maintain)
                        "100" -> getString(R.string.menu_str_pm_tips_check_self_download_fail)
                        else -> null
                    }?.errorToast() ?: run {
                        it.errorCode.errorToast()
                    }
                }
            }
    }
}
