/*
 * Builds the thirteen-row report for a test run without calling the base convert, so changes to
 * the standard rows do not reach it. It reuses round for the area math and getCleanModesItem for
 * the cleaning mode row. Durations are formatted with timeFormatHMS instead of minutes. Subclasses
 * append rows or insert by index into the list returned here.
 */
package com.gs.menulibrary.taskreport

import com.veldenia.commonutillib.util.format
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.m2Unit
import com.veldenia.commonutillib.util.m2hUnit
import com.veldenia.gsservicesdkgenerate.CurrentTaskQueueLog
import com.gs.menulibrary.R
import com.gs.menulibrary.data.DateUtil
import com.gs.menulibrary.data.ReportBean
import com.gs.menulibrary.data.ReportItem
import com.gs.menulibrary.timeFormatHMS
import java.math.BigDecimal

open class BaseConvertReportItemForTest : BaseConvertReportItem() {
    /**
     * Returns a new mutable list on each call, which subclasses extend in place through also.
     */
    override fun convert(data: CurrentTaskQueueLog): MutableList<ReportBean<ReportItem>> {
        val coverageAreaBig = data.coverageArea.round(1)
        val totalAreaBig = data.totalArea.round(1)
        // Same rounding as the standard report: total 50.06 becomes 50.1, coverage 40.04 becomes
        // 40.0, so the uncleaned row shows 10.1.
        val uncleanedArea = totalAreaBig.subtract(coverageAreaBig).setScale(1, BigDecimal.ROUND_HALF_UP)


        // Row positions matter: index 10 is end time and 11 the cleaning mode, and
        // ConvertReportItemForTestRunMode50 inserts its dirt count at index 10, ahead of end time.
        // Completion keeps decimals through format rather than truncating, so 0.987 is passed as
        // about 98.7; duration, planRunningTime and editTime all go through timeFormatHMS.
        return mutableListOf(
            ReportBean(
                ReportBean.TYPE_ITEM, ReportItem(
                    getString(R.string.menu_test_report_task_name), data.name
                )
            ),
            ReportBean(
                ReportBean.TYPE_ITEM, ReportItem(
                    getString(R.string.menu_test_report_cleaning_efficiency),
                    ("${format(data.realProductivity)}㎡/h").m2hUnit()
                )
            ),
            ReportBean(
                ReportBean.TYPE_ITEM, ReportItem(
                    getString(R.string.menu_test_operator_actual_cleaning_area),
                    "${coverageAreaBig}㎡".m2Unit()
                )
            ),
            ReportBean(
                ReportBean.TYPE_ITEM, ReportItem(
                    getString(R.string.menu_test_operator_planned_cleaning_area),
                    "${format(data.totalArea)}㎡".m2Unit()
                )
            ),
            ReportBean(
                ReportBean.TYPE_ITEM, ReportItem(
                    getString(R.string.menu_test_report_uncleaned_area),
                    "${format(uncleanedArea)}㎡".m2Unit()
                )
            ),
            ReportBean(
                ReportBean.TYPE_ITEM, ReportItem(
                    getString(R.string.menu_test_time),
                    data.duration.timeFormatHMS()
                )
            ),
            ReportBean(
                ReportBean.TYPE_ITEM, ReportItem(
                    getString(R.string.menu_plant_test_time),
                    data.planRunningTime.timeFormatHMS()
                )
            ),
            ReportBean(
                ReportBean.TYPE_ITEM, ReportItem(
                    getString(R.string.menu_test_completion_rate),
                    ("${format(data.completeness * 100)}%")
                )
            ),
            ReportBean(
                ReportBean.TYPE_ITEM, ReportItem(
                    getString(R.string.menu_report_operator),
                    data.operator
                )
            ),
            ReportBean(
                ReportBean.TYPE_ITEM, ReportItem(
                    getString(R.string.menu_report_start_time),
                    DateUtil.stampToDate(data.startTime.toString())
                )
            ),
            ReportBean(
                ReportBean.TYPE_ITEM, ReportItem(
                    getString(R.string.menu_report_end_time),
                    DateUtil.stampToDate(data.endTime.toString())
                )
            ),
            getCleanModesItem(data),
            ReportBean(
                ReportBean.TYPE_ITEM, ReportItem(
                    getString(R.string.menu_test_run_edit_time),
                    data.editTime.timeFormatHMS()
                )
            ),
        )
    }
}
