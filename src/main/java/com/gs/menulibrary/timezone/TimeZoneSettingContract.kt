/*
 * Pairs a view that adds nothing to BaseView with a presenter that must supply an adapter of
 * time-zone string pairs.
 */
package com.gs.menulibrary.timezone

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

/**
 * @Description :时区设置契约类
 */
interface TimeZoneSettingContract {
    interface TimeZoneSettingView : BaseView
    interface TimeZoneSettingPresenter : BasePresenter {

        //初始化时区列表
        fun initCompleteTextViewAdapter(): MyAdapter<Pair<String, String>>
    }

}
