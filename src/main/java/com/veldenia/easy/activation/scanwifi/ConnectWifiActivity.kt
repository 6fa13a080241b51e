/*
 * Shows an activation screen that either hands off to the login screen through the "Nav" component
 * or offers two ways forward. The "already connected" button asks for storage permission, then
 * opens ActivationRobotActivity. The scan button runs a chain of checks and then opens
 * ScanWifiCodeActivity. A WifiStateReceiver keeps wifiSwitcher up to date and is unregistered in
 * onDestroy.
 */
package com.veldenia.easy.activation.scanwifi

import android.content.Intent

import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.commonutillib.base.tagInterface.BeforeInit
import com.veldenia.commonutillib.http.BaseUrlReplaceInterceptor
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.ui.view.GsButton
import com.veldenia.commonutillib.ui.view.gone
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.permission.PermissionHelper
import com.veldenia.easy.R
import com.veldenia.easy.activation.robot.ActivationRobotActivity

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class ConnectWifiActivity : BaseActivity<BasePresenter>(), BaseView, BeforeInit {
    /**
     * Only the receiver callback writes this, so it stays false until a Wi-Fi state broadcast
     * reports the state as enabled.
     */
    var wifiSwitcher: Boolean = false

    override fun getLayoutID(): Int {
        return R.layout.activity_connect_wifi
    }

    override fun initView() {
        // Only a task-root instance stays open; any other instance closes straight away.
        if (!isTaskRoot) {
            finish()
            return
        }
        if (GsCommSDK.supportCarPad() || intent.getBooleanExtra("fromGsTool", false)) {
            startLoginActivity()
            return;
        }

        // The tunnel check runs on an IO thread, and a true result skips this screen and goes to
        // login.
        commit(Observable.fromCallable {
            BaseUrlReplaceInterceptor.sshtunnelOnline()
        }.subscribeOn(Schedulers.io())) {
            if (it) {
                startLoginActivity()
            }
        }

        gone(backTitle)
        findViewById<GsButton>(R.id.btn_already_connected).click {
            commit(PermissionHelper.requestStorage(this)) {
                if (it) {
                    this.startActivity(Intent(this, ActivationRobotActivity::class.java).apply {
                        putExtra("activityName", TAG)
                    })
                }
            }
        }

        findViewById<GsButton>(R.id.btn_scan_code_connect_wifi).click {
            // Each filter ends the chain quietly on false, so the scan screen opens only if every
            // step passes. For example, with Wi-Fi off, wifiSwitcher is false and location
            // permission is never requested.
            val observable = PermissionHelper.requestStorage(this).filter {
                it
            }.flatMap {
                PermissionHelper.requestWifi(this)
            }.filter {
                it
            }.map {
                wifiSwitcher
            }.filter {
                it
            }.flatMap {
                PermissionHelper.requestLocation(this)
            }.filter {
                it
            }.map {
                LocationStateHelper.checkLocationStates(this)
            }.filter {
                it
            }
            commit(observable) {
                startActivity(Intent(this, ScanWifiCodeActivity::class.java))
            }
        }

        // The screen closes on any "finish_scan_wifi" event, which is keyed by that string's
        // hashCode.
        commit(RxBus.toListener("finish_scan_wifi".hashCode(), Any::class.java)) {
            finish()
        }
        wifiStateReceiver = WifiStateReceiver { wifiEnabled ->
            wifiSwitcher = wifiEnabled
        }.register(this)
        // Storage permission is requested at startup, and the result is ignored.
        commit(PermissionHelper.requestStorage(this)) { }
    }

    private fun startLoginActivity() {
        CC.obtainBuilder("Nav")
            .setContext(GsAPP.get())
            .setActionName("LoginActivity")
            .build()
            .call()
        finish()
    }

    /**
     * The receiver is kept so onDestroy can unregister it.
     */
    private var wifiStateReceiver: WifiStateReceiver? = null

    override fun onDestroy() {
        // This is null when initView returned early, because no receiver was registered then.
        wifiStateReceiver?.let {
            unregisterReceiver(it)
        }
        super.onDestroy()
    }
}
