/*
 * Builds, on first use, a list pairing each available time-zone ID with its display name and hands
 * it to an adapter for the settings view.
 */
package com.gs.menulibrary.timezone

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.gs.menulibrary.R
import java.util.TimeZone

/**
 * @Description :时区设置Presenter实现
 */
class TimeZoneSettingPresenterImpl :
    PresenterDelegate<TimeZoneSettingContract.TimeZoneSettingView>(),
    TimeZoneSettingContract.TimeZoneSettingPresenter {

    override fun initCompleteTextViewAdapter(): MyAdapter<Pair<String, String>> {
        return MyAdapter(
            context,
            R.layout.menu_item_time_zone_setting,
            mTimeZoneIds
        )
    }

    // 时区ID与显示名称的列表
    private val mTimeZoneIds: List<Pair<String, String>> by lazy {
        // Pairs keep the order of getAvailableIDs, and displayName uses the default locale.
        TimeZone.getAvailableIDs().map {
            it to TimeZone.getTimeZone(it).displayName
        }
    }

    override fun start() {
    }
}
