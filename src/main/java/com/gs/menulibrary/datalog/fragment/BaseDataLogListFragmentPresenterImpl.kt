/*
 * Abstract presenter for a data-log list that feeds rows of DataBagLogBean to a CommonAdapter,
 * keeps a start/end time range and a module filter, and lets each row change its upload status
 * through DataLogService. start() opens two websocket streams. One pushes status updates into
 * statusDataBean, which convert copies onto the matching row. The other keeps hasNetwork current,
 * and changeBtnStatus checks it before sending a request. initPop must run after mModuleList is
 * filled, or createModulePop does nothing. A time value of 0 means that end of the range is unset.
 */
package com.gs.menulibrary.datalog.fragment

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.convert
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.ui.dialog.CustomDialog
import com.veldenia.commonutillib.ui.view.SelectedPopupWindow
import com.veldenia.commonutillib.util.calendarView2EnData
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.normalToast
import com.veldenia.commonutillib.util.pt2pxInt
import com.gs.menulibrary.R
import com.gs.menulibrary.Utils.DataTimeUtils
import com.gs.menulibrary.data.DataBagLogBean
import com.gs.menulibrary.data.WebSocketDataBean
import com.gs.menulibrary.datalog.DataLogTabActivity
import com.gs.menulibrary.datalog.view.DataLogItemView
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.threeten.bp.LocalDate

abstract class BaseDataLogListFragmentPresenterImpl : BaseDataLogListFragmentContract.Presenter,
    PresenterDelegate<BaseDataLogListFragmentContract.View>() {
    /**
     * Latest status pushed by the websocket; rows are matched against it with ==, so the match
     * relies on DataBagLogBean's equals.
     */
    protected var statusDataBean: DataBagLogBean? = null
    /**
     * Stays false until the first device status arrives, so an upload click before then only shows
     * the no-network toast.
     */
    protected var hasNetwork = false
    private var modulePop: SelectedPopupWindow<String>? = null
    /**
     * Range bounds in milliseconds; 0 means not chosen, which isRihtSearchTime reports as an
     * invalid range.
     */
    protected var mStartTime: Long = 0
    protected var mEndTime: Long = 0
    protected val service: BaseDataLogListFragmentContract.DataLogService =
        toRetrofitService(BaseDataLogListFragmentContract.DataLogService::class)
    /**
     * Current module filter; it is also preselected each time the popup opens.
     */
    protected var mModule = "all"
    protected var mModuleList: MutableList<String> = ArrayList()
    protected var commonAdapter: CommonAdapter<DataBagLogBean> =
        object : CommonAdapter<DataBagLogBean>(R.layout.data_log_item_view) {
            override fun convert(holder: GsViewHolder?, logBean: DataBagLogBean?) {
                val itemView = holder?.convertView as DataLogItemView
                // Only the row equal to the last pushed status takes its uploadStatus; other rows
                // keep their own value.
                if (statusDataBean != null && logBean != null && statusDataBean!! == logBean) {
                    logBean.uploadStatus = statusDataBean!!.uploadStatus
                }
                itemView.setData(view.getTabType(), logBean)
                // The listener is set again on every bind, so it always sends the bound row's
                // current md5 and status.
                itemView.findViewById<TextView>(R.id.upload_status_btn)!!
                    .click { view: View? ->
                        logBean?.apply {
                            changeBtnStatus(
                                md5,
                                uploadStatus.toString(),
                                this
                            )
                        }
                    }
            }
        }

    override fun start() {
        RxWebSocket.get(RxWebSocket.robotStatusUrl)
            .subscribeOn(Schedulers.io())
            .convert(
                WebSocketDataBean::class.java
            )
            .observeOn(AndroidSchedulers.mainThread())
            .filter { t -> t.statusCode == 1401 && t.statusData != null }
            .map {
                it.statusData
            }
            .bindonDestroy(life())
            .commit {
                statusDataBean = it
                commonAdapter.notifyDataSetChanged()
            }
        // A missing cloudNetworkStatus counts as offline, and distinctUntilChanged lets only real
        // changes reach hasNetwork.
        RxWebSocket.getDeviceStatus()
            .map { it.getOrElse("cloudNetworkStatus") { "offline" } }
            .map { status -> status == "online" }
            .distinctUntilChanged()
            .bindonDestroy(life())
            .commit {
                hasNetwork = it
            }
    }

    override fun initAdapter(): RecyclerView.Adapter<*> {
        return commonAdapter
    }

    /**
     * Opens a calendar preselected on today. The first date change calls the callback and closes
     * the dialog. The cast requires the host context to be a DataLogTabActivity.
     */
    private fun showTimeDialog(function: (CalendarDay) -> Unit) {
        CustomDialog.create(context as DataLogTabActivity, R.layout.menu_task_report_list_calendar_dialog)
            .onViewCreatedListener { dialog: CustomDialog, view: View ->
                val calendarView = view.findViewById<MaterialCalendarView>(R.id.calendarView)
                calendarView.setSelectedDate(LocalDate.now())
                calendarView.setOnDateChangedListener { widget: MaterialCalendarView, date: CalendarDay, selected: Boolean ->
                    function(date)
                    dialog.dismiss()
                }
            }.show()
    }


    override fun showStartTimeDialog() {
        showTimeDialog {
            val str2Long = DataTimeUtils.str2Long(
                it.date.toString(),
                DataTimeUtils.FORMAT_YMD
            )
            // A start date is accepted if no end is set and the date is before today, or if it is
            // strictly earlier than the chosen end. A start equal to the end is rejected.
            if ((mEndTime == 0L && DataTimeUtils.isBeforeToday(str2Long)) || str2Long < mEndTime) {
                mStartTime = str2Long
                view.setStartTimeViewText(it.date.toString().calendarView2EnData())
            } else {
                getString(R.string.menu_data_log_select_start_time).normalToast()
            }
        }
    }

    override fun showEndTimeDialog() {
        showTimeDialog {
            val str2Long = DataTimeUtils.str2Long(
                it.date.toString(),
                DataTimeUtils.FORMAT_YMD
            )
            // An end date is rejected if it is on or before a chosen start, or if it lies after
            // today.
            if ((mStartTime != 0L && str2Long <= mStartTime) || !DataTimeUtils.isTodayOrBeforToday(
                    str2Long
                )
            ) {
                getString(R.string.menu_data_log_select_end_time).normalToast()
            } else {
                mEndTime = str2Long
                // When today is picked, the end moves to the current time, so the range runs up to
                // this moment.
                if (DataTimeUtils.isToday(mEndTime)) {
                    mEndTime = DataTimeUtils.currentTimeMillis()
                }
                view.setEndTimeViewText(it.date.toString().calendarView2EnData())
            }
        }
    }

    override fun set24HourData(neadSetTime: Boolean) {
        if (neadSetTime) {
            mEndTime = DataTimeUtils.currentTimeMillis()
            // 24 * 60 * 60 * 1000 = 86,400,000 ms, so the start is exactly one day before now, and
            // the two labels show consecutive dates.
            mStartTime = mEndTime - 24 * 60 * 60 * 1000
            view.setEndTimeViewText(DataTimeUtils.long2DateStr(mEndTime, DataTimeUtils.FORMAT_YMD))
            view.setStartTimeViewText(
                DataTimeUtils.long2DateStr(
                    mStartTime,
                    DataTimeUtils.FORMAT_YMD
                )
            )
        } else {
            // Clearing both bounds to 0 makes isRihtSearchTime false again and restores the
            // placeholder labels.
            mEndTime = 0L
            mStartTime = 0L
            view.setEndTimeViewText(getString(R.string.menu_data_log_end_time))
            view.setStartTimeViewText(getString(R.string.menu_data_log_start_time))
        }
    }

    override fun createModulePop(anchorView: View, arrow: View) {
        // Without modules there is nothing to show; if initPop has not run, modulePop is null and
        // the call also does nothing.
        if (mModuleList.isEmpty()) {
            return
        }
        modulePop?.apply {
            pop?.apply {
                // A second tap while the popup is open closes it instead of reopening it.
                if (isShowing) {
                    dismiss()
                } else {
                    setSelected(mModule)
                    // The arrow points up while the popup is open and turns back when it is
                    // dismissed by any means.
                    this@BaseDataLogListFragmentPresenterImpl.modulePop?.setOnDismissListener {
                        arrow.rotation = 0f
                    }
                    arrow.rotation = 180f
                    // Because the popup width is pt2pxInt(400), this x offset lines up the popup's
                    // right edge with the anchor's; for example, a 600 px anchor with a 400 px
                    // popup gives a 200 px offset.
                    showAsDropDown(
                        anchorView,
                        anchorView.width - pt2pxInt(400),
                        pt2pxInt(10f),
                        Gravity.BOTTOM
                    )
                }
            }
        }
    }

    protected fun initPop() {
        modulePop = object :
            SelectedPopupWindow<String>(context, pt2pxInt(400), ViewGroup.LayoutParams.WRAP_CONTENT) {
            override fun itemSame(selected: String?, item: String): Boolean {
                return selected == item
            }

            override fun getName(item: String): String {
                return item
            }
        }.setItems(mModuleList).setOnItemClickListener { item, popupWindow ->
            popupWindow.dismiss()
            // Picking a module stores it, updates the label and reloads the list with the new
            // filter.
            mModule = item
            view.setModuleViewText(item)
            getListData()
        }
    }

    /**
     * Sends md5, the row's current uploadStatus and the tab type, and needs hasNetwork to be true.
     */
    fun changeBtnStatus(md5: String, status: String, dataLogBean: DataBagLogBean) {
        if (!hasNetwork) {
            getString(R.string.menu_no_net).normalToast()
        } else {
            val params =
                HashMap<String, String>().apply {
                    this["md5"] = md5
                    this["uploadStatus"] = status
                    this["type"] = view.getTabType()
                }
            // The adapter is refreshed only when resetStatus() on the row returns true; a loading
            // dialog covers the request, which is bound to the view's lifecycle.
            rxData(service.changeBtnStatus(params))
                .filter {
                    dataLogBean.resetStatus()
                }
                .loadingDialog(view)
                .bindonDestroy(view)
                .commit {
                    commonAdapter.notifyDataSetChanged()
                }
        }
    }

    override fun isRihtSearchTime(): Boolean {
        // Both bounds must be set; clearing them through set24HourData(false) makes this false.
        return mEndTime > 0 && mStartTime > 0
    }


    // 去掉时间戳末尾3位（毫秒转秒）
    fun rangeTime(time: Long): Long {
        // Drops the last three digits, which truncates instead of rounding: 123456 gives 123.
        // Values with three or fewer digits, such as 999, are returned unchanged rather than
        // becoming 0.
        val timeStr: String = time.toString()
        return if (timeStr.length > 3) {
            timeStr.substring(0, timeStr.length - 3).toLong()
        } else {
            time
        }
    }
}
