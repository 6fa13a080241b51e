/*
 * Shows and edits the install step of pre-deployment: whether a workstation is included, its
 * serial number and the hydropower completion time. The screen first registers its listeners. It
 * then asks the presenter to load the saved data, which comes back through showData. The save
 * button packs the three inputs into an InstallBean and hands it to the presenter.
 */
package com.brabevan.settingmodule.deploy.predeploy.peripherals

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import com.brabevan.settingmodule.R
import com.brabevan.settingmodule.bean.InstallBean
import com.brabevan.settingmodule.deploy.predeploy.DatePattern
import com.brabevan.settingmodule.deploy.predeploy.dateToStamp
import com.brabevan.settingmodule.deploy.predeploy.stampToStringDate
import com.brabevan.settingmodule.view.DatePickerDialog
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.util.click

@Presenter(InstallPresentImpl::class)
class InstallActivity : BaseActivity<InstallContract.Present>(), InstallContract.View {

    override fun getLayoutID() = R.layout.setting_activity_install

    override fun initView() {
        setTitle(getString(R.string.set_str_deploy_process_title))
        // Choosing no hides the item block and choosing yes shows it; showData relies on this
        // listener by clicking a radio button instead of setting the visibility itself.
        findViewById<RadioGroup>(R.id.setting_rg_install)
            .setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.setting_rb_install_no -> {
                        findViewById<LinearLayout>(R.id.setting_ll_install_item).visibility = View.GONE
                    }
                    R.id.setting_rb_install_yes -> {
                        findViewById<LinearLayout>(R.id.setting_ll_install_item).visibility = View.VISIBLE
                    }
                }
            }
        findViewById<LinearLayout>(R.id.setting_ll_install_hydropower_time)
            .click {
                // The picker returns a timestamp, which is shown formatted to the minute; this
                // text is the only place the chosen time is kept, so saving parses it back into a
                // stamp.
                DatePickerDialog(this) {
                    findViewById<TextView>(R.id.setting_tv_install_hydropower_time)
                        .text = stampToStringDate(it, DatePattern.ONLY_MINUTE)
                }.show()
            }
        findViewById<Button>(R.id.setting_btn_install_save)
            .click {
                // The workstation flag is true only when the yes button is checked, so a group
                // with nothing checked saves false.
                presenter.putInstallInfo(InstallBean(
                    findViewById<RadioGroup>(R.id.setting_rg_install).checkedRadioButtonId == R.id.setting_rb_install_yes,
                    findViewById<AppCompatEditText>(R.id.setting_edit_install_sn).text.toString(),
                    dateToStamp(findViewById<TextView>(R.id.setting_tv_install_hydropower_time).text.toString(),
                        DatePattern.ONLY_MINUTE)
                ))
            }
        // Called last so every listener above already exists when loaded data arrives and showData
        // clicks a radio button.
        presenter.start()
    }

    override fun showData(installInfo: InstallBean) {
        // performClick checks the button and fires the group listener, so the item block's
        // visibility follows the loaded flag.
        findViewById<RadioButton>(if (installInfo.containWorkStation) {
            R.id.setting_rb_install_yes
        } else {
            R.id.setting_rb_install_no
        }).performClick()
        findViewById<AppCompatEditText>(R.id.setting_edit_install_sn).setText(installInfo.workStationSN)
        findViewById<TextView>(R.id.setting_tv_install_hydropower_time)
            .text = stampToStringDate(installInfo.hydroPowerCompleteTime, DatePattern.ONLY_MINUTE)
    }
}
