/*
 * Scans a Wi-Fi QR code with the camera, turns its text into a WifiConfiguration and asks
 * WifiManager to join that network, then opens ActivationRobotActivity once the current network
 * matches. On each start, a chain of permission and state checks starts the camera and, if every
 * check passes, subscribes to scan results. Decoded strings flow from the scanner delegate into
 * resultParser and on to connectToWifi. Success can be reported both by the network callback and
 * by connectToWifi itself, and both feed startActivitySignal. That signal is throttled so that
 * only one screen switch happens. myNetId, the network id from the last connect attempt, is the
 * state those paths share.
 */
package com.veldenia.easy.activation.scanwifi

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.wifi.WifiConfiguration
import android.view.MotionEvent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import cn.bingoogolapple.qrcode.core.BarcodeType
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.commonutillib.base.tagInterface.BeforeInit
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.bindUntilEvent
import com.veldenia.commonutillib.ui.view.gone
import com.veldenia.commonutillib.util.AppLog
import com.veldenia.commonutillib.util.WifiUtil
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.errorToast
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.successToast
import com.veldenia.commonutillib.util.permission.PermissionHelper
import com.veldenia.easy.R
import com.veldenia.easy.activation.robot.ActivationRobotActivity
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import kotlinx.android.synthetic.main.activity_scan_wifi_code.*
import java.util.concurrent.TimeUnit

class ScanWifiCodeActivity : BaseActivity<BasePresenter>(), BaseView,
    QRCodeView.Delegate, BeforeInit {

    override fun getLayoutID(): Int = R.layout.activity_scan_wifi_code

    /**
     * true 开 false 关
     */
    private var wifiSwitcher = false

    /**
     * Keeps wifiSwitcher current; held so onDestroy can unregister it.
     */
    private var wifiStateReceiver: WifiStateReceiver? = null

    private lateinit var networkCallback: ConnectivityManager.NetworkCallback

    /**
     * Carries every decoded QR string. toSerialized lets onNext come from any thread, and the
     * BehaviorSubject hands its latest value to each new subscriber.
     */
    private val resultParser: Subject<String> = BehaviorSubject.create<String>().toSerialized()
    /**
     * Fed from the network callback thread and from connectToWifi; each emission asks to move on
     * to the next screen.
     */
    private val startActivitySignal: Subject<String> = BehaviorSubject.create<String>().toSerialized()

    /**
     * Network id added or found in connectToWifi; -1 means none yet, and the network callback
     * ignores that state.
     */
    private var myNetId = -1

    override fun initView() {
        backTitle.gone()
        systemBarView.gone()

        iv_finish.isSelected = true
        iv_finish.click {
            finish()
        }

        zxingview.setDelegate(this)
        zxingview.setType(BarcodeType.TWO_DIMENSION, null)

        zxingview.scanBoxView.run {
            //设置是否仅识别扫描框中的码
            setOnlyDecodeScanBoxArea(true)
        }

        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network?) {
                super.onAvailable(network)
                // The current Wi-Fi network id is compared with myNetId, so the signal fires only
                // when the available network is the one from the scanned code.
                WifiUtil.get().wifiInfoBean
                    .let { wifiBean ->
                        if (wifiBean.networkId == myNetId && myNetId != -1) {
                            startActivitySignal.onNext("")
                        }
                    }
            }
        }
        WifiUtil.get()
            .registerCallBack(networkCallback)

        // throttleFirst lets the first signal through and drops others within 3 seconds, so two
        // reports of the same connection start the next screen once.
        startActivitySignal
            .throttleFirst(3, TimeUnit.SECONDS)
            .commit {
                connectSuccess()
            }

        // Any event posted on the bus under this hash key closes the scanner.
        RxBus.toListener("finish_scan_wifi".hashCode(), Any::class.java)
            .commit {
                finish()
            }

        wifiStateReceiver = WifiStateReceiver { wifiSwitcher = it }
            .register(this)

        // Every 5 seconds, while camera permission is held, a touch released at the preview centre
        // is sent to make the camera refocus; the subscription ends at ON_STOP. For example, a
        // 1080 by 1440 preview gets the touch at (540.0, 720.0).
        Observable.interval(5, TimeUnit.SECONDS)
            .flatMap {
                PermissionHelper.requestCamera(this as FragmentActivity, false)
            }
            .filter { it }
            .bindUntilEvent(this, Lifecycle.Event.ON_STOP)
            .commit {
                //通过模拟触摸来触发摄像头聚焦
                val cameraPreView = zxingview.cameraPreview
                val ev: MotionEvent = MotionEvent.obtain(
                    System.currentTimeMillis(),
                    1L,
                    MotionEvent.ACTION_UP,
                    cameraPreView.measuredWidth / 2.0F,
                    cameraPreView.measuredHeight / 2.0F,
                    1
                )
                zxingview.cameraPreview.onTouchEvent(ev)
                // Returns the obtained event to the pool after use.
                ev.recycle()
            }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start because onStop stops the camera, so scanning restarts here.
        checkPermissions(this)
    }

    private fun checkPermissions(activity: FragmentActivity) {

        // Each filter ends the chain silently on false. The order is storage, camera, then the
        // camera starts, then Wi-Fi permission, Wi-Fi switched on, location permission and
        // location state, and only then results are handled.
        PermissionHelper.requestStorage(activity)
            .filter { it }
            .flatMap {
                PermissionHelper.requestCamera(activity)
            }
            .filter { it }
            .map {
                startScanCode()
            }
            .flatMap {
                PermissionHelper.requestWifi(activity)
            }
            .filter { it }
            .map {
                // Uses the state the receiver last reported; if Wi-Fi was off, results are not
                // subscribed during this start.
                wifiSwitcher
            }
            .filter { it }
            .flatMap {
                PermissionHelper.requestLocation(activity)
            }
            .filter { it }
            .map {
                LocationStateHelper.checkLocationStates(activity)
            }
            .filter { it }
            .commit {
                startParseResult()
            }
    }


    private fun startParseResult() {
        // Two routes feed one handler. The first gives the last string of each non-empty 2-second
        // window, with the first such window dropped. The second gives every string that differs
        // from the previous one. A code held in view passes once through the second route, then
        // repeats every 2 seconds through the first, so a failed attempt is retried. After a
        // pause, the replayed latest string passes again through the second route.
        Observable.merge(
            //延迟2s 并收取最后一个
            resultParser.buffer(2, TimeUnit.SECONDS)
                .filter {
                    it.isNotEmpty()
                }
                .map {
                    it.last()
                }
                //跳过第一个结果
                .skip(1),
            resultParser.distinctUntilChanged()
        )
            .bindUntilEvent(this, Lifecycle.Event.ON_PAUSE)
            .commit { scanResult ->
                if (WifiUtil.get().wifiManager.isWifiEnabled) {
                    connectToWifi(scanResult)
                } else {
                    getString(R.string.open_wifi_first).infoToast()
                    // The code is not retried here; the next buffered result will be.
                    WifiUtil.get().openWifi()
                }
            }
    }

    override fun onStop() {
        // The camera is stopped while the activity stops; onStart starts it again.
        zxingview.stopCamera()
        super.onStop()
    }

    override fun onDestroy() {
        zxingview.onDestroy()

        // networkCallback is lateinit, so this relies on initView having run.
        WifiUtil.get().unregisterCallBack(
            networkCallback
        )

        wifiStateReceiver?.run { unregisterReceiver(this) }
        super.onDestroy()
    }


    override fun onScanQRCodeSuccess(result: String?) {

        // A null decode becomes an empty string, which parseWifiConfig turns into null because it
        // has no SSID.
        val scanResult = result ?: ""
        // Spotting resumes at once so decoding continues while the result is handled.
        zxingview.startSpot()
        resultParser.onNext(scanResult)
    }

    override fun onScanQRCodeOpenCameraError() {
        getString(R.string.open_camera_failed).errorToast()
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
    }

    private fun startScanCode() {
        zxingview.startCamera()
        zxingview.startSpotAndShowRect()
    }


    private fun connectToWifi(scanResult: String) {

        val wc = parseWifiConfig(scanResult)
        // addNetwork returns -1 when the system refuses the configuration. In that case the id of
        // a saved network with the same quoted SSID is used.
        myNetId = WifiUtil.get().wifiManager.addNetwork(wc)

        if (myNetId == -1) {
            myNetId = WifiUtil.get().wifiManager.configuredNetworks
                .firstOrNull {
                    it.SSID == wc?.SSID
                }
                ?.networkId ?: -1
        }
        AppLog.collect("[connectToWifi] netId：$myNetId ${wc?.SSID}")
        // Three cases stop here: no configuration, already on the target network (reported as
        // success), or no id at all (the user is told and scanning resumes).
        if (wc == null || WifiUtil.get().networkId == myNetId || myNetId == -1) {
            if (WifiUtil.get().networkId == myNetId && myNetId != -1) {
                startActivitySignal.onNext("")
                return
            }
            getString(R.string.connect_wifi_failed).infoToast()
            zxingview.startSpot()
            return
        }

        WifiUtil.get().wifiManager.let {
            // Passing true also disables other networks so the device moves to this one; success
            // is later seen by networkCallback.
            it.enableNetwork(myNetId, true)
            it.reconnect()
            AppLog.collect("[connectToWifi] netId：$myNetId reconnect")
            // If there is still no current network right after reconnect, the location state is
            // checked again instead of showing the connecting message.
            if (WifiUtil.get().networkId == -1) {
                LocationStateHelper.checkLocationStates(this)
                return
            }
            getString(R.string.connecting_wifi).infoToast()
        }
    }

    //连接成功
    private fun connectSuccess() {
        getString(R.string.connected_robot).successToast()
        Intent(this, ActivationRobotActivity::class.java).run {
            putExtra("activityName", TAG)
            startActivity(this)
        }
        // The scanner finishes after starting the next screen.
        finish()
    }


    /**
     * 从二维码的内容中解析wifi配置
     */
    private fun parseWifiConfig(scanResult: String): WifiConfiguration? {
        // SSID
        val ssidResult = Regex("S:(.*?);").find(scanResult)
        // 密码
        val passwordResult = Regex("P:(?:\"([^\"]*)\"|([^;]*));").find(scanResult)
        // WIFI:S:Lab;T:WPA;P:"pa;ss";; gives SSID Lab, type WPA and password pa;ss from quoted
        // group 1. An unquoted P:pass; fills group 2 instead, read up to the next semicolon.
        val password: String? = passwordResult?.let {
            it.groups[1]?.value ?: it.groups[2]?.value
        }
        // 加密类型
        val typeResult = Regex("T:(WPA|WEP|nopass);").find(scanResult)

        val wc = WifiConfiguration().apply {
            // The bit sets start empty so only the flags for the detected type are present.
            allowedAuthAlgorithms.clear()
            allowedGroupCiphers.clear()
            allowedKeyManagement.clear()
            allowedPairwiseCiphers.clear()
            allowedProtocols.clear()
            if (ssidResult != null) {
                // WifiConfiguration expects the SSID in double quotes, so Lab becomes "Lab".
                SSID = "\"${ssidResult.groupValues[1]}\""
            }

            if (typeResult != null) {
                when (typeResult.groupValues[1]) {
                    "WPA" -> {
                        // The key is quoted as well, marking it as a passphrase; without a
                        // password none is set.
                        password?.let { preSharedKey = "\"$it\"" }
                    }

                    "WEP" -> {
                        // The WEP password goes into key slot 0, used for transmit, with no key
                        // management and the 40-bit WEP group cipher.
                        password?.let {
                            wepKeys[0] = "\"$it\""
                            wepTxKeyIndex = 0
                            allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                            allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
                        }
                    }

                    "nopass" -> {
                        allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                    }

                    else -> return null
                }
            }

            // 隐藏网络标识符
            if (Regex("H:true;").find(scanResult) != null) {
                hiddenSSID = true
            }
        }
        // Without an SSID the configuration is dropped; connectToWifi treats null as failure.
        return if (ssidResult == null) null else wc
    }

}
