/*
 * Extension functions turn a CurrentTaskQueueLog into report rows (ReportFloorItem) and titles for
 * the menu's task reports. convertReport is the entry point: when taskType equals RESERVED it
 * parses the log's tasks JSON into sub-logs and builds one item per sub-log, with the parent's own
 * detail first; any other log yields a single item. Each item comes from convertReportDetail,
 * which picks a converter through createConvertReportItem using the robot type and this log's
 * running mode. The item is then paired with the map name and a snapshot image URL.
 */
package com.gs.menulibrary

import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.http.BaseUrlReplaceInterceptor
import com.veldenia.commonutillib.http.TypeFactory
import com.veldenia.commonutillib.util.getGson
import com.veldenia.commonutillib.util.getString
import com.veldenia.gsservicesdkgenerate.CurrentTaskQueueLog
import com.gs.menulibrary.data.ReportBean
import com.gs.menulibrary.data.ReportItem
import com.gs.menulibrary.taskreport.ConvertReportItem
import com.gs.menulibrary.taskreport.ConvertReportItem40
import com.gs.menulibrary.taskreport.ConvertReportItem50
import com.gs.menulibrary.taskreport.ConvertReportItem75
import com.gs.menulibrary.taskreport.ConvertReportItemForTestRunMode40
import com.gs.menulibrary.taskreport.ConvertReportItemForTestRunMode50
import com.gs.menulibrary.taskreport.ConvertReportItemForTestRunMode75
import com.gs.menulibrary.taskreport.ReportFloorItem

fun CurrentTaskQueueLog.convertReportDetail(): ReportFloorItem {
   // The converter depends on both the robot model and whether this log ran in test mode.
   val convertReportItem = createConvertReportItem(this) //请看后面
   val reportItems = convertReportItem.convert(this)
   val reportFloorItem = ReportFloorItem(floorName = mapName,
       urlPic = getMapImageUri(),
       reportInfo = reportItems,
       this
   )
   return reportFloorItem
}

fun CurrentTaskQueueLog.convertReport(): MutableList<ReportFloorItem> {
   val list = mutableListOf<ReportFloorItem>()

   if (taskType == RESERVED) {
       // Both flags are copied into locals so each parsed sub-log below is given the parent's
       // values, replacing whatever its JSON held.
       val enableGarbageDetect = enableGarbageDetect
       val taskWorkStatus = taskWorkStatus
       val type = TypeFactory.creteType(
           List::class.java,
           CurrentTaskQueueLog::class.java
       )
       // Gson needs the List<CurrentTaskQueueLog> Type built above; tasks is serialized back to
       // text and re-parsed into typed sub-logs.
       val logs = getGson().fromJson<List<CurrentTaskQueueLog>>(
           tasks.toString(),
           type
       )
       list.addAll(
           logs.map {
               it.enableGarbageDetect = enableGarbageDetect
               it.taskWorkStatus = taskWorkStatus
               it
           }
               .map {
                   // reportInfo is taken from convertReportDetail, so each sub-log gets its own
                   // converter choice based on its own running mode.
                   ReportFloorItem(
                       floorName = it.mapName,
                       urlPic = it.getMapImageUri(),
                       reportInfo = it.convertReportDetail().reportInfo,
                       it
                   )
               }
       )
       // The parent's summary is inserted at index 0, so two sub-logs give three items with the
       // parent first.
       list.add(0, convertReportDetail())
   } else {
       list.add(convertReportDetail())
   }
   return list
}

fun createConvertReportItem(data: CurrentTaskQueueLog): ConvertReportItem<CurrentTaskQueueLog, ReportBean<ReportItem>> {
   // Matches on the (robot type string, test-run flag) pair; any robot type other than "40", "50"
   // or "75" falls back to ConvertReportItem40, even in test mode.
   return when (Pair(GsCommSDK.robotType.type(), data.testRunModeEnable())) {
       Pair("40",false)->{
           ConvertReportItem40()
       }
       Pair("50",false)->{
           ConvertReportItem50()
       }
       Pair("75",false)->{
           ConvertReportItem75()
       }
       Pair("40",true)->{
           ConvertReportItemForTestRunMode40()
       }
       Pair("50",true)->{
           ConvertReportItemForTestRunMode50()
       }
       Pair("75",true)->{
           ConvertReportItemForTestRunMode75()
       }
       else -> ConvertReportItem40()
   }
}

/**
 * Exactly one task gives that task's "name"; zero or several give the combined-report string; any
 * exception, such as a missing field or a non-array tasks value, yields "--".
 */
fun CurrentTaskQueueLog.getReportType(): String = try {
   if (taskType != RESERVED) {
       tasks.asJsonArray.run {
           if (size() == 1) {
               get(0).asJsonObject["name"].asString
           } else {
               getString(R.string.menu_combined_report)
           }
       }
   } else {
       getString(R.string.menu_elevator_report)
   }
} catch (e: Exception) {
   "--"
}

const val TASK_REPORT_SINGLE = 0
const val TASK_REPORT_ELEVATOR = 1
const val RESERVED = 1

/**
 * Returns an empty string when there is no queue id; otherwise it builds the snapshot URL from the
 * host held by BaseUrlReplaceInterceptor.
 */
fun CurrentTaskQueueLog.getMapImageUri() =
   if (taskQueueId.isNullOrEmpty()) ""
   else BaseUrlReplaceInterceptor.realHostAndPort + "/gs-robot/data/task_log_snapshoot?task_queue_id=" + taskQueueId

/**
* 时间格式化
* */
fun Int.timeFormatHMS():String{
   // For 3725 seconds: s = 5, m = 125 / 60 = 2, h = 1, giving "1h 2m 5s"; hours are not capped at
   // 24.
   val s = this % 60
   val m = this % 3600 / 60
   val h = this / 3600
   return "${h}h ${m}m ${s}s"
}


/**
 * Only the exact string "test" enables test-run mode; any other value, including null, does not.
 */
fun CurrentTaskQueueLog.testRunModeEnable() = runningMode == "test"
