/*
 * Extends the test-run report with a cleaned dirt count and water use. The count row is added only
 * when the log has a dirt summary and garbage detection is on. Water consumption is always
 * appended last, with a plain L suffix rather than the lUnit helper used by the standard reports.
 */
package com.gs.menulibrary.taskreport

import com.veldenia.commonutillib.util.format
import com.veldenia.commonutillib.util.getString
import com.veldenia.gsservicesdkgenerate.CurrentTaskQueueLog
import com.gs.menulibrary.R
import com.gs.menulibrary.data.ReportBean
import com.gs.menulibrary.data.ReportItem

class ConvertReportItemForTestRunMode50:BaseConvertReportItemForTest(){
    override fun convert(data: CurrentTaskQueueLog): MutableList<ReportBean<ReportItem>> {
        return super.convert(data).also {
            val dirtySummary = data.dirtySummary
            if(dirtySummary!=null){
                if (data.enableGarbageDetect){
                    // Index 10 places the row between start time and end time in the thirteen test
                    // rows.
                    it.add(
                        10,ReportBean(
                            ReportBean.TYPE_ITEM, ReportItem(
                                getString(R.string.menu_dart_count),
                                dirtySummary.cleandDirtyCnts.toString(),
                                true
                            )))
                }
            }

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
