/*
 * Keeps every standard row and adds a water consumption row in litres through lUnit, with no dirt
 * rows.
 */
package com.gs.menulibrary.taskreport

import com.veldenia.commonutillib.util.format
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.lUnit
import com.veldenia.gsservicesdkgenerate.CurrentTaskQueueLog
import com.gs.menulibrary.R
import com.gs.menulibrary.data.ReportBean
import com.gs.menulibrary.data.ReportItem

class ConvertReportItem75:BaseConvertReportItem(){
    override fun convert(data: CurrentTaskQueueLog): MutableList<ReportBean<ReportItem>> {
        return super.convert(data).also {
            // Appended rather than inserted, so it sits at index 12 after the uncleaned area row.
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
