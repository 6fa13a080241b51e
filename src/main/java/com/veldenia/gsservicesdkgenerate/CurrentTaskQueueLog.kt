/*
 * Holds the log of one task-queue run: area, productivity, battery, water and timing figures, the
 * raw task list as JSON, device status and dirt-detection results. Constructor fields carry the
 * core record, while body properties start with defaults and are set afterwards; cleaning-mode
 * names are converted to display form when read.
 */
package com.veldenia.gsservicesdkgenerate

import com.veldenia.gsdatalib.util.getShowName
import com.google.gson.JsonElement

data class CurrentTaskQueueLog (
    var completeness: Double,
    var coverageArea: Double,
    var expectedProductivity: Double,
    var realProductivity: Double,
    var beginBatteryLevel: Double,
    var endBatteryLevel: Double,
    var totalArea: Double,
    var createdAt: Int,
    var duration: Int,
    var endTime: Int,
    var isSend: Boolean,
    var mapId: String,
    var mapName: String,
    var name: String,
    var operator: String, //执行人
    var productId: String,
    var startTime: Int,
    var taskQueueId: String,
    var waterUsage: Double, //清扫中消耗的水量 L
    val tasks: JsonElement,
    var deviceStatus: DeviceStatus
){
    var cleanedPoints: Int = 0

    var dirtyInfo: DiryInfo? = null
    var dirtySummary: DirySummary? = null

    var enableGarbageDetect: Boolean = false

    // 单次移动巡检标记，与 enableGarbageDetect 一起判断是否为单次巡检
    var inspectTaskMode: Boolean = false
        /**
         * Writable only from inside this class.
         */
        private set

    var editTime: Int = 0

    /**
     * Reads return getShowName() of the stored value, never the raw string.
     */
    var cleaningMode: String = "" //清扫模式
        get() = field.getShowName()

    var filterDirtyData: List<DiryPointDetail> = mutableListOf()
        get() {
            // A field declared non-null can still be null when Gson fills the object without
            // running initializers, so an empty list is stored and returned instead.
            if(field == null){
                field = mutableListOf()
            }

            return field
        }

    val instanceId = ""

    var planRunningTime = 0
    var runningMode = ""

    var taskType = 0
    var taskWorkStatus = 0

    var totalPoints = 0

    var workMode: TaskCleanModel? = null
    var loopCount: Int? = 0
    var isTimedTask: Boolean? = false
    var cleanerDosage: Int? = 0

    val cleaningModeShowName: String
        get() = getAllCleaningModeShowName()

    /**
     * Needs both flags; garbage detection on with inspectTaskMode false gives false.
     */
    fun isSingleInspection(): Boolean {
        return enableGarbageDetect && inspectTaskMode
    }
}
