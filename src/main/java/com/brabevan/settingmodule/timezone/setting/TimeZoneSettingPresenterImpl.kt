/*
 * Supplies an adapter over every available time zone ID paired with its display name; start does
 * nothing.
 */
package com.brabevan.settingmodule.timezone.setting

import com.brabevan.settingmodule.R
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import kotlin.Pair
import java.util.TimeZone

class TimeZoneSettingPresenterImpl : PresenterDelegate<TimeZoneSettingContract.TimeZoneSettingView>(),
    TimeZoneSettingContract.TimeZoneSettingPresenter {

    /**
     * Lazy: the ID list and per-ID lookups run once, on the first adapter build, and are reused
     * after.
     */
    private val mTimeZoneIds by lazy {
        TimeZone.getAvailableIDs().map {
            it to TimeZone.getTimeZone(it).displayName
        }
    }

    override fun start() {
    }


    override fun initCompleteTextViewAdapter(): MyAdapter<Pair<String, String>> {
        return MyAdapter(
            this.context,
            R.layout.setting_item_time_zone_setting,
            mTimeZoneIds
        )
    }
}
