/*
 * Supplies the contract for a presenter that must build an adapter over pairs of strings, and a
 * view that adds nothing to BaseView.
 */
package com.brabevan.settingmodule.timezone.setting

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import kotlin.Pair

interface TimeZoneSettingContract {
    interface TimeZoneSettingPresenter : BasePresenter {
        fun initCompleteTextViewAdapter(): MyAdapter<Pair<String, String>>
    }

    interface TimeZoneSettingView : BaseView
}
