/*
 * Screen that reads a Wi-Fi name and password and rejects blank input with an error toast. Valid
 * input goes to the presenter, which sends its result text back through showMsg to be shown in a
 * tips dialog.
 */
package com.brabevan.settingmodule.wifimanger

import com.brabevan.settingmodule.R
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.dialog.TipsDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.errorToast
import kotlinx.android.synthetic.main.setting_activity_wifi_manager.*

/**
 * <pre>
 *     @desc : WIFI连接管理
 * </pre>
 */
@Presenter(WifiPresenterImpl::class)
class WifiActivity : BaseActivity<WifiContract.Presenter>(), WifiContract.View {

    override fun getLayoutID() = R.layout.setting_activity_wifi_manager

    override fun initView() {
        title = getString(R.string.set_str_title_wifi_manager)
        setting_btn_wifi_connect.click {
            val wifiName = setting_edit_wifi_name.text.toString()
            val wifiPassword = setting_edit_wifi_password.text.toString()
            // Blank means empty or whitespace only, so a name of "  " stops here and no connect
            // request is made.
            if (wifiName.isBlank() || wifiPassword.isBlank()) {
                getString(R.string.set_str_wifi_tips)
                    .errorToast()
                return@click
            }
            presenter.connectWifi(wifiName,wifiPassword)
        }
    }

    override fun showMsg(msg: String) {
        // The message may be an empty string when the presenter gets an unrecognised status; the
        // dialog is still shown.
        TipsDialog.create(this)
            .content(msg)
            .twoButton(false)
            .show()
    }
}
