/*
 * Collects a Wi-Fi password for a network chosen on another screen and passes a connect request to
 * the presenter. The network arrives as a WifiItemState over the RxBus listener keyed by the hash
 * of "selected_wifi", which stores it in wifi and puts its SSID in the title. Connect stays
 * disabled until the password field reaches 8 characters. Pressing it builds a ConnectWifi from
 * the stored SSID and BSSID, the trimmed password and an empty string.
 */
package com.veldenia.networkmanager.wifi.passwordinput

import android.content.Context
import android.content.Intent
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.ui.view.rxTextChanges
import com.veldenia.commonutillib.util.click
import com.veldenia.gsservicesdkgenerate.ConnectWifi
import com.veldenia.networkmanager.R
import com.veldenia.networkmanager.hidePassWorld
import com.veldenia.networkmanager.WifiItemState
import kotlinx.android.synthetic.main.nm_layout_password_input.*

@Presenter(PasswordInputPresenterImpl::class)
class PasswordInputActivity : BaseActivity<PasswordInputContract.Presenter>(),
    PasswordInputContract.View {
    // Stays null until the bus delivers a network; until then the safe call below makes pressing
    // connect do nothing.
    private var wifi: WifiItemState? = null

    override fun getLayoutID(): Int {
        return R.layout.nm_layout_password_input
    }

    override fun initView() {
        setTitle(getString(R.string.nm_wifi))
        // Disabled up front so an empty field cannot be submitted before the first text change
        // arrives.
        btn_connect.isEnabled = false

        img_show_password.click {
            hidePassword = !hidePassword
            hidePassWorld(hidePassword, it, et_password)
        }

        // Connect is only enabled once the password has at least 8 characters
        et_password.rxTextChanges().commit {
            btn_connect.isEnabled = it.length >= 8
        }

        btn_cancel.click {
            finish()
        }

        btn_connect.click {
            // Without a received network the block is skipped, so no request is sent and the
            // screen stays open.
            wifi?.run {
                presenter.connectWifi(
                    ConnectWifi(
                        ssid,
                        bssid,
                        et_password.text.toString().trim(), ""
                    )
                )
            }

        }

        // The sender must post under the same hash of "selected_wifi"; the subscription is tied to
        // the activity's onDestroy.
        RxBus.toListenerStick("selected_wifi".hashCode(), WifiItemState::class.java).bindonDestroy(this).commit {
            wifi = it
            setTitle(it.ssid)
        }

    }

    // Initialized when the activity is created, so it already holds true before the first tap
    // flips it.
    private var hidePassword = true

    companion object {
        /**
         * Passes no extras because the selected network reaches the screen through the bus.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, PasswordInputActivity::class.java))
        }
    }
}
