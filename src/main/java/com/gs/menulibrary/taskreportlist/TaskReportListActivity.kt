/*
 * Shows a list of task reports filtered by a time range; the presenter builds the list's adapter
 * and owns its data. The activity supplies the range in two ways: three radio buttons ask the
 * presenter for preset periods, and two date fields, each set from a calendar dialog, feed a
 * custom search. The presenter calls back into showTime, showNoTask and sendStatus to fill the
 * date fields, toggle the empty view and report a send result. The isClearCheck flag ties the
 * custom search to the radio group so that clearing the buttons does not trigger a second query.
 */
package com.gs.menulibrary.taskreportlist

import android.os.Build
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.dialog.CustomDialog
import com.veldenia.commonutillib.ui.view.GsDividerItemDecoration
import com.veldenia.commonutillib.util.calendarView2EnData
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.dataFormat
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.successToast
import com.gs.menulibrary.R
import com.gs.menulibrary.data.DateUtil
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener
import org.threeten.bp.LocalDate
import java.util.Calendar
import java.util.Locale

/**
 * 任务汇报列表页
 */
@Presenter(TaskReportListPresenter::class)
class TaskReportListActivity : BaseActivity<TaskReportListContract.TaskReportListPresenter>(),
    TaskReportListContract.TaskReportListView,
    RadioGroup.OnCheckedChangeListener {
    /**
     * Set just before radioGroup.clearCheck() so that the check-change callback it causes returns
     * early; that callback resets it to false.
     */
    private var isClearCheck: Boolean = false
    private var year: Int = 0
    private var month = 0
    private var day = 0
    /**
     * Captures the current date when the activity is created; Calendar.MONTH is zero-based, so
     * January is stored as 0.
     */
    init {
        val calendar: Calendar = Calendar.getInstance()
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH)
        day = calendar.get(Calendar.DAY_OF_MONTH)
    }

    override fun getLayoutID(): Int {
        return R.layout.menu_activity_taskreportlist
    }

    override fun initView() {
        setTitle(getString(R.string.menu_task_report_list_activity_name))
        val userRv = findViewById<RecyclerView>(R.id.recycle_report)
        // The presenter creates and owns the adapter, so list contents change only through
        // presenter calls.
        userRv.adapter = presenter.initAdapter()

        val itemDecoration = GsDividerItemDecoration(userRv.context, DividerItemDecoration.VERTICAL, false)
        itemDecoration.setDrawable(userRv.context.resources.getDrawable(R.drawable.menu_rv_divider))
        userRv.addItemDecoration(itemDecoration)
        //初始化监听
        val radioGroup = findViewById<RadioGroup>(R.id.menu_tr_radio_group)
        // The listener is registered before today is checked, so the isChecked assignment below
        // fires onCheckedChanged and loads today's data (showTimeData(0)) when the page opens.
        radioGroup.setOnCheckedChangeListener(this)
        val radioBtnToDay = findViewById<RadioButton>(R.id.menu_tr_radio_today)
        radioBtnToDay.isChecked = true

        // Configuration.locales exists from API 24 (N); older versions expose only the single
        // locale field. Both branches make the JVM default locale match the app's configured
        // locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Locale.setDefault(resources.configuration.locales[0]);
        }else{
            Locale.setDefault(resources.configuration.locale);
        }
        //开始时间点击事件
        findViewById<TextView>(R.id.menu_report_list_start_time).click {
            // A new dialog is built on every click; the calendar always opens on today, not on the
            // date currently shown in the field.
            CustomDialog.create(this, R.layout.menu_task_report_list_calendar_dialog)
                .onViewCreatedListener { dialog, contentView ->
                    val calendarView: MaterialCalendarView = contentView.findViewById(R.id.calendarView)
                    calendarView.setDateTextAppearance(R.style.menuMcwDateTextAppearance)
                    calendarView.setWeekDayTextAppearance(R.style.menu_Calender_Theme)
                    calendarView.setHeaderTextAppearance(R.style.menu_Calender_Theme)
                    calendarView.setSelectedDate(LocalDate.now())
                    calendarView.setOnDateChangedListener(object : OnDateSelectedListener{
                        override fun onDateSelected(
                            widget: MaterialCalendarView,
                            date: CalendarDay,
                            selected: Boolean
                        ) {
                            // date.date is a LocalDate whose toString gives ISO yyyy-MM-dd; the
                            // converted text is what the search click later parses back with
                            // DateUtil.string2Date.
                            findViewById<TextView>(R.id.menu_report_list_start_time).text = date.date.toString().calendarView2EnData()
                            dialog.dismiss()
                        }
                    })
                }.also { dialog ->
                    dialog.setCancelable(true)
                    dialog.setCanceledOnTouchOutside(true)
                    dialog.show()
                }
        }

        //结束时间点击事件
        findViewById<TextView>(R.id.menu_report_list_end_time).click {
            // Mirrors the start-time dialog but writes to the end field; a change to one dialog
            // usually needs the same change in the other.
            CustomDialog.create(this, R.layout.menu_task_report_list_calendar_dialog)
                .onViewCreatedListener { dialog, contentView ->
                    val calendarView: MaterialCalendarView = contentView.findViewById(R.id.calendarView)
                    calendarView.setDateTextAppearance(R.style.menuMcwDateTextAppearance)
                    calendarView.setWeekDayTextAppearance(R.style.menu_Calender_Theme)
                    calendarView.setHeaderTextAppearance(R.style.menu_Calender_Theme)
                    calendarView.setSelectedDate(LocalDate.now())
                    calendarView.setOnDateChangedListener(object : OnDateSelectedListener{
                        override fun onDateSelected(
                            widget: MaterialCalendarView,
                            date: CalendarDay,
                            selected: Boolean
                        ) {
                            findViewById<TextView>(R.id.menu_report_list_end_time).text = date.date.toString().calendarView2EnData()
                            dialog.dismiss()
                        }
                    })
                }.also { dialog ->
                    dialog.setCancelable(true)
                    dialog.setCanceledOnTouchOutside(true)
                    dialog.show()
                }
        }

        findViewById<AppCompatImageView>(R.id.menu_report_list_sourch).click {
            val startTime = DateUtil.string2Date(findViewById<TextView>(R.id.menu_report_list_start_time).text.toString()).time
            // end of the selected end day (one day minus one millisecond)
            val endTime = DateUtil.string2Date(findViewById<TextView>(R.id.menu_report_list_end_time).text.toString()).time + 86399999

            // Because endTime is pushed to the end of its day, both fields holding the same date
            // gives endTime = startTime + 86399999, so a one-day range passes; only a start day
            // later than the end day shows the tip.
            if (startTime >= endTime){
                infoToast(getString(R.string.menu_task_report_list_time_tips))
            }else {
                presenter.showSelectedData(startTime, endTime)
                // The flag must be set before clearCheck(), because clearCheck() calls
                // onCheckedChanged synchronously and that call must not reach the presenter.
                isClearCheck = true
                radioGroup.clearCheck()
            }
        }
    }

    /**
     * Maps today, week and month to period codes 0, 1 and 2; any other id, such as -1 after
     * clearCheck(), queries nothing.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        if (isClearCheck){
            isClearCheck = false
            return
        }

        if (checkedId == R.id.menu_tr_radio_today){
            presenter.showTimeData(0)
        }else if(checkedId == R.id.menu_tr_radio_week){
            presenter.showTimeData(1)
        }else if (checkedId == R.id.menu_tr_radio_month){
            presenter.showTimeData(2)
        }
    }

    /**
     * Called by the presenter with millisecond bounds; the yyyy-MM-dd text set here is also the
     * input the search click parses.
     */
    override fun showTime(startTime: Long, endTime: Long) {
        findViewById<TextView>(R.id.menu_report_list_start_time).text = dataFormat(startTime,"yyyy-MM-dd")
        findViewById<TextView>(R.id.menu_report_list_end_time).text = dataFormat(endTime,"yyyy-MM-dd")
    }

    /**
     * Toasts a success or failure message for the presenter's send result.
     */
    override fun sendStatus(isSuccess: Boolean) {
        if (isSuccess){
            successToast(getString(R.string.menu_menu_dialog_send_report_succ_tips))
        }else{
            infoToast(getString(R.string.menu_task_report_list_fail_tips))
        }
    }

    /**
     * GONE removes the empty-state layout from layout passes entirely instead of only hiding it.
     */
    override fun showNoTask(show: Boolean) {
        val layout = findViewById<LinearLayout>(R.id.image_view_no_task)
        layout.visibility = if (show) View.VISIBLE else View.GONE
    }
}
