/*
 * Extends the standard report with garbage counts and water use. It takes the twelve base rows
 * and, when the log has a dirt summary, inserts garbage rows by index. It then appends water
 * consumption in litres at the end.
 */
package com.gs.menulibrary.taskreport

import com.veldenia.commonutillib.util.format
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.lUnit
import com.veldenia.gsservicesdkgenerate.CurrentTaskQueueLog
import com.gs.menulibrary.R
import com.gs.menulibrary.data.ReportBean
import com.gs.menulibrary.data.ReportItem

class ConvertReportItem50:BaseConvertReportItem(){
    override fun convert(data: CurrentTaskQueueLog): MutableList<ReportBean<ReportItem>> {
        return super.convert(data).also {
            val dirtySummary = data.dirtySummary
            if(dirtySummary!=null){
                // With detection on, the cleaned count goes to index 10 ahead of planned area, and
                // the next two inserts land after it; with it off, the totals go to 11 and 12,
                // between planned area and uncleaned area.
                if (data.enableGarbageDetect){
                    it.add(
                        10,ReportBean(
                            ReportBean.TYPE_ITEM, ReportItem(
                                getString(R.string.menu_dart_count),
                                dirtySummary.cleandDirtyCnts.toString(),
                                true
                            )))
                }
                // Total found is the sum of cleaned and uncleaned counts, e.g. 7 and 3 give 10.
                it.add(
                    11,ReportBean(
                        ReportBean.TYPE_ITEM, ReportItem(
                            getString(R.string.menu_task_report_total_find_garbage),
                            (dirtySummary.cleandDirtyCnts+dirtySummary.uncleanedDirtyCnts).toString()
                        )))
                it.add(
                    12,ReportBean(
                        ReportBean.TYPE_ITEM, ReportItem(
                            getString(R.string.menu_task_report_total_un_cleaned_garbage),
                            dirtySummary.uncleanedDirtyCnts.toString(),
                        )))
            }
            it.add(
                ReportBean(
                    ReportBean.TYPE_ITEM, ReportItem(
                        getString(R.string.menu_report_task_water_consumption),
                        "${format(data.waterUsage)}L".lUnit()
                    )
                )
            )
        }
    }
}
