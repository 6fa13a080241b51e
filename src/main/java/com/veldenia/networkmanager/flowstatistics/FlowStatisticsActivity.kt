/*
 * Runs the flow statistics screen, which has a Wi-Fi/mobile toggle, a line chart and a list, and
 * hands all data work to the presenter. initView wires the back button, the list's adapter and
 * divider, the toggle and the chart click listener, then calls presenter.start(). The presenter
 * sends chart data back through updateLineChartView.
 */
package com.veldenia.networkmanager.flowstatistics

import android.content.Context
import android.content.Intent
import android.widget.RadioGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.view.GsDividerItemDecoration
import com.veldenia.commonutillib.util.click
import com.veldenia.networkmanager.R
import com.veldenia.networkmanager.view.LineChartView

/**
 * The presenter class is named here. BaseActivity, typed on the contract's Presenter, supplies the
 * presenter field used below.
 */
@Presenter(FlowStatisticsPresenterImpl::class)
class FlowStatisticsActivity : BaseActivity<FlowStatisticsContract.Presenter>(),
        FlowStatisticsContract.View {

    /**
     * The presenter calls this with two lists that are passed to the chart unchanged, so their
     * order and pairing are set by the presenter.
     */
    override fun updateLineChartView(dates: List<String>, traffics: List<Long>) {
        findViewById<LineChartView>(R.id.lineChartView).setValues(dates, traffics)
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, FlowStatisticsActivity::class.java))
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.nm_layout_flow_statistics
    }

    override fun initView() {
        backTitle.visibility = android.view.View.GONE
        findViewById<AppCompatImageView>(R.id.back).click {
            finish()
        }
        val rvFlowStatistics = findViewById<RecyclerView>(R.id.rv)
        // The presenter builds the adapter, so the list's rows are its data, not the activity's.
        rvFlowStatistics.adapter = presenter.initAdapter()
        val dividerItemDecoration = GsDividerItemDecoration(rvFlowStatistics.context, LinearLayoutManager.VERTICAL, false)
        dividerItemDecoration.setDrawable(rvFlowStatistics.context.resources.getDrawable(com.veldenia.commonutillib.R.drawable.common_util_pop_divider))
        rvFlowStatistics.addItemDecoration(dividerItemDecoration)

        // Only the two toggle ids start a load, and any other checked id does nothing. A load
        // starts only when the checked button changes.
        findViewById<RadioGroup>(R.id.rg).setOnCheckedChangeListener { _, i ->
            if (i == R.id.gb_wifi) {
                presenter.getWifiDataTraffic()
            } else if (i == R.id.gb_mobile) {
                presenter.getMobileDataTraffic()
            }
        }

        findViewById<LineChartView>(R.id.lineChartView).setOnClickFlowListener {
            // Null chart clicks are dropped, so selectDataTraffic only ever gets a non-null
            // string.
            if (it != null) {
                presenter.selectDataTraffic(it)
            }
        }
        // This comes last so the adapter and listeners exist before the presenter starts pushing
        // data.
        presenter.start()
    }
}
