/*
 * One floor's name, picture URL, optional report entries and task queue log, kept as a multi-type
 * list row that reports the floor type.
 */
package com.gs.menulibrary.taskreport

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.veldenia.gsservicesdkgenerate.CurrentTaskQueueLog
import com.gs.menulibrary.data.ReportBean
import com.gs.menulibrary.data.ReportItem

data class ReportFloorItem(
    val floorName: String,
    val urlPic: String,
    var reportInfo: List<ReportBean<ReportItem>>?,
    var taskQueueLog: CurrentTaskQueueLog
) : MultiItemEntity {
    override fun getItemType(): Int = TYPE_FLOOR
}
