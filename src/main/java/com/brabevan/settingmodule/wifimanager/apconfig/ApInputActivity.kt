/*
 * Lets the user view and edit an access point name and password. The presenter's start loads the
 * current values into the fields through showApConfig. The fields' text streams enable the submit
 * button only when both fields have content. A tap on the button hands both texts to the
 * presenter.
 */
package com.brabevan.settingmodule.wifimanager.apconfig

import android.widget.Button
import android.widget.EditText
import com.brabevan.settingmodule.R
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.view.rxTextChanges
import com.veldenia.commonutillib.util.click
import io.reactivex.rxkotlin.Observables

@Presenter(ApInputPresenterImpl::class)
class ApInputActivity : BaseActivity<ApInputContract.Presenter>(), ApInputContract.View {

    override fun getLayoutID(): Int {
        return R.layout.setting_activity_wifi_manager_apconfig
    }

    override fun initView() {
        setTitle(getString(R.string.nm_wifi_manger))
        val btnCommit = findViewById<Button>(R.id.setting_btn_ap_input)
        // Stays disabled until the combined text streams below first report both fields filled.
        btnCommit.isEnabled = false
        val nameChange = findViewById<EditText>(R.id.setting_edit_ap_name).
                rxTextChanges().map { it.isNotBlank() }
        val passwordChange = findViewById<EditText>(R.id.setting_edit_ap_password)
                .rxTextChanges().map { it.isNotBlank() }
        // Pairs the latest blank check from each field, so a name of "ap" with an empty password
        // keeps the button disabled.
        Observables.combineLatest(nameChange, passwordChange).
                bindOnDestroy().commit {
                    btnCommit.isEnabled = it.first && it.second
                }
        // Only non-blank text is required to enable the button. The length limit is enforced in
        // the presenter.
        findViewById<Button>(R.id.setting_btn_ap_input).click{
            presenter.inputApConfig(findViewById<EditText>(R.id.setting_edit_ap_name).text.toString(),
            findViewById<EditText>(R.id.setting_edit_ap_password).text.toString())
        }
        presenter.start()
    }

    override fun showApConfig(apName: String, apPassword: String) {
        findViewById<EditText>(R.id.setting_edit_ap_name).setText(apName)
        findViewById<EditText>(R.id.setting_edit_ap_password).setText(apPassword)
    }

}
