/*
 * Declares the flow statistics view–presenter pair: the view only redraws the chart, and the
 * presenter loads Wi-Fi or mobile traffic and handles chart selections.
 */
package com.veldenia.networkmanager.flowstatistics

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

interface FlowStatisticsContract {
    interface View : BaseView {
        fun updateLineChartView(dates: List<String>, traffics: List<Long>)
    }

    interface Presenter : BasePresenter {
        fun getWifiDataTraffic()

        fun getMobileDataTraffic()

        fun selectDataTraffic(data: String)
    }
}
