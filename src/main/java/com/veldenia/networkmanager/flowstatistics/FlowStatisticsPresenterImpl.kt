/*
 * Fetches mobile or Wi-Fi traffic statistics, converts each response into a triple of dates,
 * per-date totals and per-date items, and keeps these in three fields. A successful fetch replaces
 * all three fields, redraws the line chart from dates and traffics, then fills the list adapter
 * with the latest date's items. A failure empties the lists and draws an empty chart. Selecting a
 * date only refills the adapter from the stored map, so it needs an earlier successful fetch.
 */
package com.veldenia.networkmanager.flowstatistics

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.util.CommonAdapters
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.DataTrafficItem
import com.veldenia.networkmanager.R
import com.veldenia.networkmanager.convert

/**
 * Describe  流量统计的逻辑实现
 */
class FlowStatisticsPresenterImpl : PresenterDelegate<FlowStatisticsContract.View>(), FlowStatisticsContract.Presenter {

    /**
     * These lists are handed straight to updateLineChartView, and they are cleared and refilled in
     * place rather than reassigned.
     */
    private val dates = ArrayList<String>()
    private val traffics = ArrayList<Long>()
    private val itemMap = LinkedHashMap<String, DataTrafficItem>()
    private val adapter = CommonAdapters.get<Pair<String, String>>(R.layout.nm_item_flow) { holder, bean ->
        holder.setText(R.id.tv_name, bean.first)
        holder.setText(R.id.tv_total, bean.second)
    }

    /**
     * A date missing from itemMap leaves the list empty, because updateRecyclerView clears the
     * items before looking it up.
     */
    override fun selectDataTraffic(data: String) = updateRecyclerView(data)

    /**
     * 获取移动流量
     */
    override fun getMobileDataTraffic() {
        val observable = Api.getMobileDataTraffic()
                .rxData()
                .map { it.convert() }
                .loadingDialog(view)
                .bindonDestroy(view)

        observable.commitWithError({
            updateData(it.first, it.second, it.third)
            view.updateLineChartView(dates, traffics)
            // With no dates, the adapter is cleared instead of looked up.
            dates.lastOrNull()?.let { updateRecyclerView(it) } ?: adapter.clear()
        }, {
            adapter.clear()
            dates.clear()
            traffics.clear()
            view.updateLineChartView(dates, traffics)
        })
    }

    /**
     * 获取wifi流量
     */
    override fun getWifiDataTraffic() {
        val observable = Api.getWifiDataTraffic()
                .rxData()
                .filter { it.isNotEmpty() }
                .map { it.convert() }
                .loadingDialog(view)
                .bindonDestroy(view)
        observable.commitWithError({
            updateData(it.first, it.second, it.third)
            view.updateLineChartView(dates, traffics)
            updateRecyclerView(dates.last())
        }, {
            adapter.clear()
            dates.clear()
            traffics.clear()
            view.updateLineChartView(dates, traffics)
        })
    }

    override fun start() {
        getWifiDataTraffic()
    }

    /**
     * 更新表的数据
     */
    private fun updateData(dates: List<String>, traffics: List<Long>, itemMap: Map<String, DataTrafficItem>) {
        this.dates.clear()
        this.traffics.clear()
        this.itemMap.clear()
        this.dates.addAll(dates)
        this.traffics.addAll(traffics)
        this.itemMap.putAll(itemMap)

    }

    /**
     * 更新RecyclerView
     */
    private fun updateRecyclerView(data: String) {
        adapter.items.clear()
        // Items are replaced only when the date has an entry in itemMap.
        itemMap[data]?.convert()?.apply { adapter.items = this }
    }

    override fun initAdapter() = adapter
}
