/*
 * Shows a health-monitoring screen with a horizontal strip of warning systems on top and, below
 * it, the warnings of the selected system. initView wires both lists and a button to the log
 * screen, then starts the presenter. Results come back through bindTitleWarningGroup, which copies
 * the system list and its code-to-group map into activity fields. The title click handler only
 * looks up that stored map, so a tap never calls the presenter. A new intent moves the selection
 * back to the first title and starts the presenter again.
 */
package com.veldenia.healthmonitoring.healthmanger

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.rx.rxpermissions.RxPermissions
import com.veldenia.commonutillib.ui.view.GsDividerItemDecoration
import com.veldenia.commonutillib.util.click
import com.veldenia.healthmonitoring.R
import com.veldenia.healthmonitoring.WarningGroup
import com.veldenia.healthmonitoring.WarningSystem
import com.veldenia.healthmonitoring.adapter.TitleAdapter
import com.veldenia.healthmonitoring.adapter.WarningGroupAdapter
import com.veldenia.healthmonitoring.healthlog.HealthLogActivity
import kotlinx.android.synthetic.main.hm_activity_health_monitor.*

@Presenter(HealthMangerPresenterImpl::class)
class HealthMangerActivity : BaseActivity<HealthMangerContract.Presenter>(), HealthMangerContract.View {
    private val layoutID = R.layout.hm_activity_health_monitor
    // Bound to hm_warn_rv in initView; its empty view appears whenever setNewData(null) is passed
    // for a system without a group.
    private var warningGroupAdapter: WarningGroupAdapter = WarningGroupAdapter()
    private var titleAdapter: TitleAdapter = TitleAdapter()
    // These fields hold copies of the latest bound results; the click handler reads the map, so a
    // tap shows only data from the last bind.
    private val warningSystemItems: MutableList<WarningSystem> = mutableListOf()
    private val warningSystemGroupMap: MutableMap<String?, WarningGroup> = mutableMapOf()

    override fun getLayoutID(): Int {
        return layoutID
    }

    override fun initView() {
        val name = getString(R.string.hm_app_name)
        title = name
        // Nothing is done with the permission result, because the callback passed to commit is
        // empty.
        RxPermissions(this)
            .request(
                Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.INTERNET
            )
            .commit {}
        hm_result_log.click { HealthLogActivity.startActivity(this) }


        hm_title_rv.adapter = titleAdapter
        val divider = GsDividerItemDecoration(hm_title_rv.context, RecyclerView.HORIZONTAL, false)
        divider.setDrawable(hm_title_rv.context.resources.getDrawable(R.drawable.common_util_divider_herizontal))
        hm_title_rv.addItemDecoration(divider)

        // If a code is missing from the map, the list is cleared and the count hidden, rather than
        // the previous system's warnings being kept.
        titleAdapter.setOnItemClick { view, bean, _ ->
            // 切换到所点击系统的告警列表
            val warningSystemGroup = warningSystemGroupMap[bean.code]
            if (warningSystemGroup == null) {
                warningGroupAdapter.setNewData(null)
                showWaning(0)
            } else {
                warningGroupAdapter.setNewData(warningSystemGroup.warningItems)
                showWaning(warningSystemGroup.warningItems.size)
            }
            findViewById<RecyclerView>(R.id.hm_warn_rv).scheduleLayoutAnimation()
        }

        warningGroupAdapter.bindToRecyclerView(hm_warn_rv)

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        hm_title_rv.layoutManager = linearLayoutManager
        warningGroupAdapter.setEmptyView(R.layout.hm_layout_health_ok)

        // Started last, after the adapters and layout manager are attached, so the results have
        // views to bind to.
        presenter.start()
    }

    // Zero hides the count; for example, 3 puts 3 into the hm_result_exception format string.
    private fun showWaning(warningCount: Int) {
        if (warningCount == 0) {
            hm_result_exception.visibility = View.GONE
        } else {
            hm_result_exception.visibility = View.VISIBLE
            val text = String.format(getString(R.string.hm_result_exception), warningCount)
            findViewById<TextView>(R.id.hm_result_exception).text = text
        }
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Setting selected to 0, the first title, matches bindTitleWarningGroup, which shows the
        // first title's group after each reload.
        titleAdapter.selected = 0
        presenter.start()
    }

    override fun bindTitleWarningGroup(titles: List<WarningSystem>, warningsMap: Map<String?, WarningGroup>) {

        // Returning here also keeps first() below from throwing on an empty list; hm_result_log
        // keeps its earlier visibility.
        if (titles.isEmpty()) {
            // 没有数据的情况
            titleAdapter.setItems(emptyList())
            warningGroupAdapter.setNewData(null)
            showWaning(0)
            return
        }

        warningSystemItems.clear()
        warningSystemItems.addAll(titles)
        hm_result_log.visibility = View.VISIBLE

        titleAdapter.setItems(warningSystemItems)
        warningSystemGroupMap.clear()
        warningSystemGroupMap.putAll(warningsMap)

        val warningSystemGroup = warningSystemGroupMap[titleAdapter.getItems().first().code]
        if (warningSystemGroup == null) {
            warningGroupAdapter.setNewData(null)
            showWaning(0)
        } else {
            warningGroupAdapter.setNewData(warningSystemGroup.warningItems)
            showWaning(warningSystemGroup.warningItems.size)
        }

        findViewById<RecyclerView>(R.id.hm_warn_rv).scheduleLayoutAnimation()
    }

}
