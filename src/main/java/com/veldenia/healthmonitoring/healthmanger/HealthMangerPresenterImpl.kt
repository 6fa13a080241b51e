/*
 * Fetches the real-time warning list through the Retrofit service, groups it with groupByWarning,
 * and hands the view a fixed list of systems together with that grouped map. start begins the
 * fetch, and the result reaches bindTitleWarningGroup inside commit while a loading dialog is
 * shown. systemTitle is built lazily from context the first time a response is mapped.
 */
package com.veldenia.healthmonitoring.healthmanger

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.healthmonitoring.R
import com.veldenia.healthmonitoring.Service
import com.veldenia.healthmonitoring.WarningGroup
import com.veldenia.healthmonitoring.WarningSystem
import com.veldenia.healthmonitoring.groupByWarning

class HealthMangerPresenterImpl : PresenterDelegate<HealthMangerContract.View>(),
        HealthMangerContract.Presenter {

    private val service by lazy { toRetrofitService(Service::class.java) }

    /**
     * Built once and reused by every refresh. It reads context, so it must not be accessed before
     * context is available.
     */
    val systemTitle by lazy {
        getComponentValue()
    }

    override fun getRealTimeWarning() {
        val pair = service.fetchRealTimeWarningList().rxData(life())
                .map {
                    val group = it.groupByWarning()
                    // Pairs the fixed system list with the grouped warnings, so the view gets both
                    // in one callback.
                    Pair(systemTitle, group.toMap<String?, WarningGroup>())
                }
        pair.loadingDialog().commit {
            view.bindTitleWarningGroup(it.first, it.second)
        }
    }

    override fun start() {
        getRealTimeWarning()
    }


    /**
     * The list order here is the order the view receives. The first entry carries the overview
     * label under the key "0", and each other entry pairs a literal key with a localized label.
     */
    private fun getComponentValue(): MutableList<WarningSystem> {
        val dataList = ArrayList<WarningSystem>()
        dataList.add(WarningSystem("0", context.getString(R.string.hm_health_overview)))
        dataList.add(WarningSystem("控制系统", context.getString(R.string.hm_control_system)))
        dataList.add(WarningSystem("安全系统", context.getString(R.string.hm_security_system)))
        dataList.add(WarningSystem("电气系统", context.getString(R.string.hm_electrical_system)))
        dataList.add(WarningSystem("清洁系统", context.getString(R.string.hm_cleaning_system)))
        dataList.add(WarningSystem("软件", context.getString(R.string.hm_software_system)))
        return dataList
    }
}
