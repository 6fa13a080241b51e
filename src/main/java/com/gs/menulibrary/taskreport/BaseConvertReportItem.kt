/*
 * Turns one finished task log into the ordered list of label and value rows that make up the
 * standard task report. convert rounds both areas to one decimal with the round extension and
 * builds eight fixed rows. It then appends the cleaning mode row from getCleanModesItem and three
 * more rows, giving twelve rows whose positions subclasses rely on when they insert extra rows by
 * index. Labels come from string resources, and area values pass through the unit helpers.
 */
package com.gs.menulibrary.taskreport

import com.veldenia.commonutillib.http.TypeFactory
import com.veldenia.commonutillib.util.format
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.gson
import com.veldenia.commonutillib.util.m2Unit
import com.veldenia.commonutillib.util.m2hUnit
import com.veldenia.gsservicesdkgenerate.CurrentTaskQueueLog
import com.google.gson.JsonElement
import com.gs.menulibrary.R
import com.gs.menulibrary.data.DateUtil
import com.gs.menulibrary.data.ReportBean
import com.gs.menulibrary.data.ReportItem
import java.math.BigDecimal

/*
* Builds the common report rows shown for a finished task.
* */
open class BaseConvertReportItem : ConvertReportItem<CurrentTaskQueueLog, ReportBean<ReportItem>> {
    /**
     * Parses a JSON array of sub-task logs and joins their distinct cleaning modes, one per line,
     * in first-seen order; a null mode counts as an empty string.
     */
    private fun getSubTaskCleanModesItem(subTasks: JsonElement): String {
        val json = subTasks.toString()
        val type = TypeFactory.creteType(MutableList::class.java, CurrentTaskQueueLog::class.java)
        val subTaskList: MutableList<CurrentTaskQueueLog> = gson.fromJson(json, type)
        val result = subTaskList.map { it.cleaningMode ?: "" }
        val modes = result.toMutableSet().joinToString(separator = "\n")
        // A trailing newline only appears when the last distinct mode is empty, e.g. modes A and
        // null join to "A\n" and come back as "A".
        return modes.removeSuffix("\n")
    }

    /**
     * round for bigdecimal
     *
     * @param newScale 四舍五入位数
     * @return bigDecimal 结果
     */
    protected fun Double.round(newScale: Int): BigDecimal {
        // BigDecimal.valueOf goes through the double's shortest decimal text, so 12.25 rounds half
        // up to 12.3 rather than being thrown off by its binary value.
        return BigDecimal.valueOf(this).setScale(newScale, BigDecimal.ROUND_HALF_UP)
    }

    /**
     * Protected so the test report shows the cleaning mode row from the same field,
     * cleaningModeShowName, taken as is.
     */
    protected fun getCleanModesItem(data: CurrentTaskQueueLog): ReportBean<ReportItem> {
        val cleanModes = data.cleaningModeShowName
        return ReportBean(ReportBean.TYPE_ITEM, ReportItem(getString(R.string.menu_report_clean_mode), cleanModes))
    }

    override fun convert(data: CurrentTaskQueueLog): MutableList<ReportBean<ReportItem>> {
        val coverageAreaBig = data.coverageArea.round(1)
        val totalAreaBig = data.totalArea.round(1)
        // Both areas are rounded before subtracting so the result matches the one-decimal figures:
        // total 100.04 becomes 100.0, coverage 80.06 becomes 80.1, uncleaned 19.9; coverage above
        // total gives a negative value.
        val uncleanedArea = totalAreaBig.subtract(coverageAreaBig).setScale(1, BigDecimal.ROUND_HALF_UP)
        // The eight rows keep this order; duration is divided by 60 and labelled min, so 150
        // becomes 2.5, and completeness is truncated, so 0.987 shows as 98%.
        val commonItems = arrayOf(
            ReportBean(
                ReportBean.TYPE_ITEM, ReportItem(
                    getString(R.string.menu_report_task_name), data.name
                )
            ),
            ReportBean(
                ReportBean.TYPE_ITEM, ReportItem(
                    getString(R.string.menu_report_cleaning_efficiency),
                    ("${format(data.realProductivity)}㎡/h").m2hUnit()
                )
            ),
            ReportBean(
                ReportBean.TYPE_ITEM, ReportItem(
                    getString(R.string.menu_operator_actual_cleaning_time),
                    (format(data.duration / 60.0f) + "min")
                )
            ),
            ReportBean(
                ReportBean.TYPE_ITEM, ReportItem(
                    getString(R.string.menu_operator_actual_cleaning_area),
                    "${coverageAreaBig}㎡".m2Unit()
                )
            ),
            ReportBean(
                ReportBean.TYPE_ITEM, ReportItem(
                    getString(R.string.menu_task_report_task_completion_rate),
                    (data.completeness * 100).toInt().toString() + "%"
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
        )
        // Rows 8 to 11 are appended in this order: clean mode, timed task, planned area, uncleaned
        // area; ConvertReportItem50 inserts at indexes 10 to 12, so reordering these changes its
        // layout.
        return commonItems.toMutableList().also {
            it.add(getCleanModesItem(data))

            // Only an explicit true shows yes; false or null shows no.
            it.add(
                ReportBean(
                    ReportBean.TYPE_ITEM, ReportItem(
                        getString(R.string.menu_operator_timed_task),
                        if (data.isTimedTask == true) getString(R.string.menu_report_yes) else getString(R.string.menu_report_no)
                    )
                )
            )
            // The planned area uses the raw totalArea through format, not the rounded value used
            // for the uncleaned area.
            it.add(
                ReportBean(
                    ReportBean.TYPE_ITEM, ReportItem(
                        getString(R.string.menu_operator_planned_cleaning_area),
                        "${format(data.totalArea)}㎡".m2Unit()
                    )
                )
            )
            it.add(
                ReportBean(
                    ReportBean.TYPE_ITEM, ReportItem(
                        getString(R.string.menu_report_uncleaned_area),
                        "${format(uncleanedArea)}㎡".m2Unit()
                    )
                )
            )
        }
    }
}
