/*
 * Lets the user pick a time zone by ID and apply it with a reboot. The auto-complete field gets
 * its adapter from the presenter and shows the current default zone ID as its hint. The button
 * accepts only text that exactly matches one of TimeZone's available IDs and asks for
 * confirmation. After confirmation it sets the robot time zone, calls the reboot API after that,
 * and runs a root reboot command once the chain completes.
 */
package com.brabevan.settingmodule.timezone.setting

import android.widget.Button
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.brabevan.settingmodule.R
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.dialog.TipsDialog
import com.veldenia.commonutillib.util.TimeSyncer
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.execOnRoot
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.gsdatalib.http.Api
import java.util.TimeZone

@Presenter(TimeZoneSettingPresenterImpl::class)
class TimeZoneSettingActivity : BaseActivity<TimeZoneSettingContract.TimeZoneSettingPresenter>(),
    TimeZoneSettingContract.TimeZoneSettingView {

    override fun getLayoutID() = R.layout.setting_activity_time_zone_setting

    override fun initView() {
        setTitle(getString(R.string.set_time_zone_chenge_title))
        findViewById<AppCompatAutoCompleteTextView>(R.id.setting_act_time_zone_setting)
            .setAdapter(getPresenter().initCompleteTextViewAdapter())

        findViewById<AppCompatAutoCompleteTextView>(R.id.setting_act_time_zone_setting).hint =
            TimeZone.getDefault().id

        findViewById<Button>(R.id.setting_btn_time_zone_setting).click {
            val timeZoneID = findViewById<AppCompatAutoCompleteTextView>(R.id.setting_act_time_zone_setting).text.toString().trim()

            // The check is an exact, case-sensitive match after trimming, so "asia/shanghai" is
            // rejected while "Asia/Shanghai" passes.
            if (TimeZone.getAvailableIDs().contains(timeZoneID)) {
                TipsDialog.create(this)
                    .content(getString(R.string.set_reboot_tips))
                    .setSureClickListener {
                        commit(loadingDialog(TimeSyncer.setRobotTimeZone(timeZoneID)
                            .flatMap { Api.reboot() })) {
                            execOnRoot("reboot")
                        }
                    }
                    .show()
            } else {
                infoToast(getString(R.string.set_time_zone_change_btn_tips))
            }
        }

        // This is posted so the dropdown opens after the field is attached and laid out, showing
        // the full starting list on entry.
        findViewById<AppCompatAutoCompleteTextView>(R.id.setting_act_time_zone_setting).post {
            findViewById<AppCompatAutoCompleteTextView>(R.id.setting_act_time_zone_setting).showDropDown()
        }

        // Click and focus reopen the dropdown only while the field is empty; once text is present,
        // the adapter's filter decides what is listed.
        findViewById<AppCompatAutoCompleteTextView>(R.id.setting_act_time_zone_setting).click {
            if (findViewById<AppCompatAutoCompleteTextView>(R.id.setting_act_time_zone_setting).text.isNullOrEmpty()) {
                findViewById<AppCompatAutoCompleteTextView>(R.id.setting_act_time_zone_setting).showDropDown()
            }
        }

        findViewById<AppCompatAutoCompleteTextView>(R.id.setting_act_time_zone_setting).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                if (findViewById<AppCompatAutoCompleteTextView>(R.id.setting_act_time_zone_setting).text.isNullOrEmpty()) {
                    findViewById<AppCompatAutoCompleteTextView>(R.id.setting_act_time_zone_setting).showDropDown()
                }
            }
        }
    }
}
