package com.veldenia.easy.global

import android.app.Activity
import android.net.wifi.WifiInfo
import android.widget.TextView
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.util.WifiUtil
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.weak
import com.veldenia.easy.R

/**
 * Watches the network that leads to the robot, from activation on. When it is lost, a dialog asks
 * the user to reconnect; when the recorded Wi-Fi comes back, the robot behind it must report the
 * product id read at activation before the dialog closes.
 */
class NetWorkGlobal : BaseGlobal {
    /** The robot's product id read at activation; an empty one never matches. */
    var productId: String? = null
    /** True until the first network callback, which only records the Wi-Fi in use. */
    var firstFlag = true
    var wifi: WifiInfo? = null
    val wifiUtil: WifiUtil by lazy(DefaultWifiUtil)
    /** Made on the screen shown when first needed, and again once that screen is destroyed; held weakly, so it keeps no screen alive. */
    private var made by weak<WifiChangedDialog>()
    val dialog: WifiChangedDialog
        get() = made?.takeUnless { (it.activity as Activity).isDestroyed } ?: WifiChangedDialog(this).also { made = it }
    private val networkCallback = NetWorkGlobalNetworkCallback(this)

    override fun start() {
        wifiUtil.registerCallBack(networkCallback)
    }

    override fun stop() {
        wifiUtil.unregisterCallBack(networkCallback)
        super.stop()
    }

    /**
     * Tells the user the network to the robot changed. Its check button asks the robot now reached
     * for its product id; another robot's id leaves only a restart.
     */
    class WifiChangedDialog(val global: NetWorkGlobal) : GsBaseDialog<WifiChangedDialog>(currentActivity()) {
        override fun getLayoutId(): Int = R.layout.easy_dialog_wifi_changed

        override fun initView() {
            super.initView()
            WifiChangedDialogInitView(this).invoke()
        }

        fun updateView() {
            findViewById<TextView>(R.id.tv_content).setText(R.string.easy_tips_wifi_changed_please_restart_app)
        }

        fun checkFail() {
            findViewById<TextView>(R.id.tv_content).setText(R.string.wifi_change_connect_tips)
        }
    }
}
