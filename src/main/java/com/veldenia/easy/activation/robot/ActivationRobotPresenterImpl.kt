/*
 * Drives robot activation, starting from wifiCheck. Car pads go straight to the login screen.
 * Other devices fetch the minimum robot app version together with the server version data. A
 * differing version outside debug builds downloads and installs the APK. Otherwise networking
 * starts and start() polls until the robot reports started, then opens login, while two delayed
 * ping loops bounce the eth0 interface on I/O errors.
 */
package com.veldenia.easy.activation.robot

import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.first
import com.veldenia.commonutillib.rx.loop
import com.veldenia.commonutillib.util.AppLog
import com.veldenia.commonutillib.util.Debug
import com.veldenia.commonutillib.util.execOnRoot
import com.veldenia.commonutillib.util.tryCatch
import com.veldenia.easy.global.NetWorkGlobal
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.http.Api
import io.reactivex.rxkotlin.zipWith
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class ActivationRobotPresenterImpl : PresenterDelegate<ActivationRobotContract.View>(), ActivationRobotContract.Presenter {

    override fun wifiCheck() {
        if (GsCommSDK.supportCarPad()) {
            CC.obtainBuilder("Nav")
                .setContext(GsAPP.get())
                .setActionName("LoginActivity")
                .build()
                .call()
            finishActivity()
            return
        }
        val minVersion = AppUpdater.getRobotAppVersion()
        val version = Api.version()
            .rx()
            .rxData()
        minVersion
            .zipWith(version)
            .timeout(5, TimeUnit.SECONDS)
            .retry(1)
            .commitWithError({
                // Any difference from the installed version triggers the download, not only an
                // older one; debug builds always skip it.
                if (GsCommSDK.appVersion != it.first.version && !Debug.isDebug()) {
                    installOrDownloadApk(it.first)
                } else {
                    NetWorkGlobal().apply {
                        // The productId comes from the JSON returned by Api.version() and must be
                        // set before NetWorkGlobal starts.
                        tryCatch { productId = it.second.get("productId").asString }
                    }.start()
                    start()
                }
            }, {
                // Network failures and timeouts show user tips; any other error is reported as a
                // missing APK.
                when (it) {
                    is IOException, is TimeoutException -> view.showUserTips()
                    else -> view.cantFindApk()
                }
            })
    }

    override fun install() {
        AppUpdater.installApp()
    }

    private fun installOrDownloadApk(versionInfo: VersionInfo) {
        AppUpdater.download(versionInfo)
            .commitWithError({
                view.updateDownloadProgress(it.toInt())
                // Installation starts only when progress reaches exactly 100.
                if (it == 100f) {
                    install()
                }
            }, view::downloadError)
    }

    override fun start() {
        view.showConnecting()
        GsSDK.onOtaSilence()
        Api.robotStartStatus()
            .rxData()
            .loop()
            .first { it }
            .commit {
                CC.obtainBuilder("Nav")
                    .setContext(GsAPP.get())
                    .setActionName("LoginActivity")
                    .build()
                    .call()
                finishActivity()
            }
        // On I/O errors, restart the ethernet interface to recover the connection
        Api.ping()
            .rxData().doOnError {
                if (it is IOException) {
                    AppLog.collect("[newwork]: ifconfig eth0 down")
                    execOnRoot("ifconfig eth0 down")
                    execOnRoot("ifconfig eth0 up")
                    AppLog.collect("[newwork]: ifconfig eth0 up")
                }
            }
            .loop(0, 5L)
            .take(1)
            .delaySubscription(30, TimeUnit.SECONDS)
            .commit()
        // An earlier check after one second only brings eth0 up, and onErrorReturnItem("") keeps
        // its final failure from reaching commit.
        Api.ping()
            .rxData().doOnError {
                if (it is IOException) {
                    execOnRoot("ifconfig eth0 up")
                    AppLog.collect("[newwork]: ifconfig eth0 up")
                }
            }
            .loop(4, 3L)
            .take(1)
            .delaySubscription(1, TimeUnit.SECONDS)
            .onErrorReturnItem("")
            .commit()
    }
}
