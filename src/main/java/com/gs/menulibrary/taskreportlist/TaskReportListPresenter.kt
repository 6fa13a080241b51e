/*
 * Loads task queue logs for the last day, week, 30 days or a chosen range and shows them in a list
 * adapter, telling the view when the list is empty. showTimeData derives the window from the
 * current clock and passes it to netToGetData, which serves types 0 to 2 from per-type cached
 * lists when present and otherwise queries the operation log service and fills that cache. The
 * adapter is lateinit, so initAdapter must run before any load. Each row can send its report or
 * post its bean sticky on RxBus and open a details screen.
 */
package com.gs.menulibrary.taskreportlist

import android.widget.TextView

import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.util.click
import com.veldenia.gsservicesdkgenerate.CurrentTaskQueueLog
import com.gs.menulibrary.R
import com.gs.menulibrary.data.DateUtil
import com.gs.menulibrary.data.OperationLogQueryBean
import com.gs.menulibrary.getReportType

class TaskReportListPresenter : PresenterDelegate<TaskReportListContract.TaskReportListView>(), TaskReportListContract.TaskReportListPresenter {
    /**
     * @param type 0 day, 1 week, 2 month, 3 selected range; results of 0-2 are cached
     */
    private fun netToGetData(type: Int, startTime: Long, endTime: Long) {
        // Once a type 0 to 2 list is set it is reused for the presenter's lifetime, so a later
        // call with fresh times returns the earlier result without a request.
        when (type) {
            0 -> {
                if (listDay != null) {
                    adapter.setItems(listDay);view.showNoTask(listDay!!.isEmpty());return
                }
            }
            1 -> {
                if (listWeek != null) {
                    adapter.setItems(listWeek);view.showNoTask(listWeek!!.isEmpty());return
                }
            }
            2 -> {
                if (listMonth != null) {
                    adapter.setItems(listMonth);view.showNoTask(listMonth!!.isEmpty());return
                }
            }
        }
        // The service takes seconds, so integer division drops the milliseconds.
        service.queryOperationLog("task_log", OperationLogQueryBean(startTime / 1000, endTime / 1000))
                .rxData().loadingDialog(view).commit({
            when (type) {
                0 -> {
                    // Example: endTime 200,000,000 ms with a two-day request gives startTime
                    // 27,200,000, so only entries starting between 113,600,000 and 200,000,000 ms
                    // are kept.
                    if (listDay == null) {
                        listDay = mutableListOf()
                        // keep only the entries of the last day of the requested range
                        listDay = it.filter { bean ->
                            !(DAY_TIME + startTime > bean.startTime.toLong() * 1000 || endTime < bean.startTime.toLong() * 1000)
                        }.toMutableList()
                    }
                }
                1 -> {
                    if (listWeek == null) {
                        listWeek = mutableListOf()
                        listWeek = it.toMutableList()
                    }
                }
                2 -> {
                    if (listMonth == null) {
                        listMonth = mutableListOf()
                        listMonth = it.toMutableList()
                    }
                }
            }
            // Type 0 shows the filtered list; types 1 to 3 show the raw response, and type 3 is
            // never cached so each selection refetches.
            adapter.setItems(
                    if (type == 0)
                        listDay
                    else
                        it)

            view.showNoTask(if (type == 0) listDay.isNullOrEmpty() else it.isEmpty())


        })
    }

    override fun initAdapter(): CommonAdapter<CurrentTaskQueueLog> {
        adapter = object : CommonAdapter<CurrentTaskQueueLog>(R.layout.menu_item_taskreportlist) {
            override fun convert(holder: GsViewHolder, bean: CurrentTaskQueueLog) {
                // Row views are recycled, so the background is reset on every bind.
                holder.convertView.setBackgroundColor(0x00000000)
                holder.setVisible(R.id.tr_item_task_start_mode, testRunModeEnable(bean))
                // Bean start times are in seconds and are scaled to milliseconds for formatting.
                holder.setText(R.id.tr_item_time, DateUtil.date2StringHHmmSS(bean.startTime.toLong() * 1000))
                holder.setText(R.id.tr_item_task_name, bean.name)
                holder.setText(R.id.tr_item_operator, bean.operator)
                holder.setText(R.id.tr_item_type, bean.getReportType())

                holder.convertView.findViewById<TextView>(R.id.tr_item_send).click {
                    // The report is keyed by queue id and the start time in seconds as text; only
                    // the success flag reaches the view.
                    loadingDialog(service.sendTaskReport(bean.taskQueueId, bean.startTime.toString())).commit({
                        view.sendStatus(it.successed)
                    })
                }
                holder.convertView.findViewById<TextView>(R.id.tr_item_details).click {
                    // Posted sticky so the details screen can still receive the bean after it
                    // opens.
                    RxBus.postStick(202, bean)
                    CC.obtainBuilder("MenuComponentCC").setContext(context).setActionName("TaskReportDetails").addParam("preActivity", "taskList").build().call()
                }
            }
        }
        return adapter
    }


    override fun start() {

    }

    override fun showTimeData(timeType: Int) {
        currentTimeType = timeType
        endTime = System.currentTimeMillis()
        when (timeType) {
            // The day request spans two days so netToGetData can cut the last day, while startTime
            // and the shown range stay one day.
            0 -> { startTime = endTime - DAY_TIME; netToGetData(0, endTime - DAY_TIME * 2, endTime) }
            1 -> { startTime = endTime - WEEK_TIME; netToGetData(1, startTime, endTime) }
            2 -> { startTime = endTime - MONTH_TIME; netToGetData(2, startTime, endTime) }
        }
        view.showTime(startTime, endTime)
    }

    /**
     * Unlike showTimeData, this updates neither the stored times nor the shown range.
     */
    override fun showSelectedData(startTime: Long, endTime: Long) {
        netToGetData(3, startTime, endTime)
    }


    private lateinit var adapter: CommonAdapter<CurrentTaskQueueLog>
    private var listDay: MutableList<CurrentTaskQueueLog>? = null
    private var listWeek: MutableList<CurrentTaskQueueLog>? = null
    private var listMonth: MutableList<CurrentTaskQueueLog>? = null
    private var currentTimeType: Int = 0

    val service by lazy { TaskReportListContract.TaskReportListService::class.toRetrofitService() }
    /**
     * Applying toLong to 24 makes the product Long: 86,400,000 ms.
     */
    private val DAY_TIME = 1000 * 60 * 60 * 24.toLong()
    private val WEEK_TIME = DAY_TIME * 7
    /**
     * 2,592,000,000 ms, beyond the Int range, which the Long type of DAY_TIME covers.
     */
    private val MONTH_TIME = DAY_TIME * 30
    /**
     * Defaults to the last day until showTimeData replaces both values.
     */
    private var startTime = System.currentTimeMillis() - DAY_TIME
    private var endTime = startTime + DAY_TIME


    /**
     * @return 是否为测试运行
     */
    fun testRunModeEnable(bean: CurrentTaskQueueLog): Boolean {
        // Drives the start-mode label in each row; it is shown only for an exact "test" value.
        return bean.runningMode == "test"
    }
}
