/*
 * Polls the OTA service every two seconds for upgrade status and passes each result to the view.
 * When a new upgrade id appears and no install is running, it fetches the apk name, downloads the
 * file into the install cache, and installs it on a background thread. The outcome is then
 * reported back to the service. The last upgrade id and the in-progress flag together keep
 * repeated polls from starting another install. Polling begins only when start is called.
 */
package com.gs.otaapk.updateview

import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.HttpHelper
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.rx.downloadFile
import com.veldenia.commonutillib.rx.loop
import com.veldenia.commonutillib.util.errorToast
import com.veldenia.commonutillib.util.runOnBack
import com.veldenia.gsdatalib.util.InstallUtil
import com.veldenia.gsservicesdkgenerate.OtaService
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class UpdateViewPresenterImpl : PresenterDelegate<UpdateViewContract.View>(), UpdateViewContract.Presenter {
    private val otaApi: OtaService by lazy { OtaService::class.java.toRetrofitService(HttpHelper.mOTABaseUrl) }
    /**
     * Holds the upgrade id already acted on, so later polls reporting the same id never start
     * another download, even after the install finishes.
     */
    private var mLastApkInstallId: String? = null
    /**
     * True from when polling starts an install until checkApkInstallStatus runs on either success
     * or failure.
     */
    private var mApkInstalling: AtomicBoolean = AtomicBoolean(false)

    override fun start() {
        listenProgress()
    }

    override fun getApk() {
        val observable = otaApi.getApkName()
            .rxData(life())
            .retry()
            .doOnNext({
                // Because this throw comes after retry, it is not retried; it reaches the error
                // callback, which shows a toast and reports a failure.
                if ("" == it.apkName)
                    throw RuntimeException("The new version cannot found gs-nav")
            })

        commitWithError(observable, {
            installApk(it.apkName)
        }, {
            it.message?.errorToast()
            checkApkInstallStatus(false)
        })
    }

    private fun installApk(apkName: String) {
        val target = InstallUtil.cachePath() + "/" + apkName
        // Rejects names that resolve outside the cache or to the cache directory itself, such as
        // "../x.apk".
        if (!isInsideCache(target)) {
            checkApkInstallStatus(false)
            return
        }
        // Progress values are mapped to whether they have reached 100; filter and
        // distinctUntilChanged let the install run once per download.
        val observable = otaApi.downloadApk().downloadFile(target)
            .retry()
            .map { it >= 100f }
            .filter { it }
            .distinctUntilChanged()

        commit(observable, {
            runOnBack {
                val isSuccess = InstallUtil.installApk(target)
                checkApkInstallStatus(isSuccess)
            }
        })
    }

    private fun isInsideCache(path: String): Boolean {
        val base = File(InstallUtil.cachePath()).canonicalFile
        val file = File(path).canonicalFile
        // Canonical paths resolve ".." and symlinks first, and Path.startsWith compares whole name
        // elements, so a sibling such as "cache2" does not match "cache".
        return file != base && file.toPath().startsWith(base.toPath())
    }

    private fun listenProgress() {
        val observable = otaApi.updateProgress()
            .rxData()
        commit(observable.loop(period = 2, unit = TimeUnit.SECONDS), {
            if (it.appUpgradeStatus.upgradeNeeded
                && it.appUpgradeStatus.upgradeId != mLastApkInstallId
                && !mApkInstalling.get()
            ) {
                mLastApkInstallId = it.appUpgradeStatus.upgradeId
                // Set before getApk so that the next poll, two seconds later, sees an install in
                // progress.
                mApkInstalling.compareAndSet(false, true)
                getApk()
            }

            view.changeView(it)
        })
    }

    internal fun checkApkInstallStatus(isSuccess: Boolean) {
        // Deletes every .apk in the app cache, including the one just installed, before reporting.
        GsAPP.get().cacheDir.listFiles().filter { it.extension == "apk" }.forEach { it.delete() }
        // 1 reports a failed install, 0 a successful one
        otaApi.apkInstallFail(if (isSuccess) 0 else 1)
            .rxData()
            .retry()
            .commit()

        mApkInstalling.compareAndSet(true, false)
    }
}
