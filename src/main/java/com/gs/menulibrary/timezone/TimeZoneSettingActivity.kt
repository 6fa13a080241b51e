/*
 * Lets the user pick a time zone ID from an auto-complete field filled by the presenter's adapter,
 * then confirm it and trigger a restart. The hint shows the current default zone ID. The button
 * accepts the trimmed text only when it exactly matches an entry of TimeZone.getAvailableIDs();
 * otherwise it shows a tip toast. When the dialog is confirmed, TimeSyncer.setRobotTimeZone is
 * flatMapped into Api.reboot behind a loading dialog, and on commit "reboot" is passed to
 * execOnRoot. The dropdown opens once after the view is attached, and again on click or focus, but
 * only while the field is empty.
 */
package com.gs.menulibrary.timezone

import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.dialog.TipsDialog
import com.veldenia.commonutillib.util.TimeSyncer
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.execOnRoot
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.gsdatalib.http.Api
import com.gs.menulibrary.R

import kotlinx.android.synthetic.main.menu_activity_time_zone_setting.*

import java.util.TimeZone

@Presenter(TimeZoneSettingPresenterImpl::class)
class TimeZoneSettingActivity :
        BaseActivity<TimeZoneSettingContract.TimeZoneSettingPresenter>(),
        TimeZoneSettingContract.TimeZoneSettingView {
    override fun getLayoutID(): Int = R.layout.menu_activity_time_zone_setting

    override fun initView() {
        setTitle(getString(R.string.set_time_zone_chenge_title))
        setting_act_time_zone_setting.setAdapter(presenter.initCompleteTextViewAdapter())
        setting_act_time_zone_setting.hint = TimeZone.getDefault().id

        setting_btn_time_zone_setting.click {
            val zoneString = setting_act_time_zone_setting.text.toString().trim()
            // The match uses equals and is case-sensitive, so "utc" is rejected where "UTC" is
            // accepted, and so is a display name typed in place of an ID.
            if (zoneString in TimeZone.getAvailableIDs()) {
                TipsDialog
                        .create(this)
                        .content(getString(R.string.set_reboot_tips))
                        .setSureClickListener {
                            TimeSyncer.setRobotTimeZone(zoneString)
                                    .flatMap {
                                        // Api.reboot is requested only after the time-zone call
                                        // emits, and execOnRoot runs only in commit, at the end of
                                        // that chain.
                                        Api.reboot()
                                    }.loadingDialog()
                                    .commit {
                                        execOnRoot("reboot")
                                    }
                        }.show()
            } else {
                getString(R.string.set_time_zone_change_btn_tips).infoToast()
            }
        }

        //点击AutoCompleteTextView显示下拉列表
        setting_act_time_zone_setting.apply {
            // Posting defers showDropDown until the view is attached to a window, which the popup
            // needs as its anchor.
            post {
                showDropDown()
            }
        }
        setting_act_time_zone_setting.click {
            // Once text is present, the auto-complete's own filtering controls the dropdown, so
            // the full list is forced open only while the field is empty.
            if (setting_act_time_zone_setting.text.isNullOrEmpty())
                setting_act_time_zone_setting.showDropDown()
        }

        //聚焦的时候显示下拉列表
        setting_act_time_zone_setting.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                if (setting_act_time_zone_setting.text.isNullOrEmpty())
                    setting_act_time_zone_setting.showDropDown()
            }
        }
    }
}
