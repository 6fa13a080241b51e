/*
 * Keeps every test-run row and appends water consumption as the last row, index 13, written with a
 * plain L suffix and no unit helper; it has none of the dirt rows that
 * ConvertReportItemForTestRunMode50 inserts.
 */
package com.gs.menulibrary.taskreport

import com.veldenia.commonutillib.util.format
import com.veldenia.commonutillib.util.getString
import com.veldenia.gsservicesdkgenerate.CurrentTaskQueueLog
import com.gs.menulibrary.R
import com.gs.menulibrary.data.ReportBean
import com.gs.menulibrary.data.ReportItem

class ConvertReportItemForTestRunMode75:BaseConvertReportItemForTest(){
    override fun convert(data: CurrentTaskQueueLog): MutableList<ReportBean<ReportItem>> {
        return super.convert(data).also {
            it.add(
                ReportBean(
                    ReportBean.TYPE_ITEM, ReportItem(
                        getString(R.string.menu_test_report_task_water_consumption),
                        ("${format(data.waterUsage)}L")
                    )
                )
            )
        }
    }
}
