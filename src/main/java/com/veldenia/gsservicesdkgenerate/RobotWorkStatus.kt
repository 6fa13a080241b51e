package com.veldenia.gsservicesdkgenerate

import com.google.gson.JsonObject

/**
 *描述：机器人状态
 */
data class RobotWorkStatus(
    var robotStatus: RobotStatus,
    var statusData: JsonObject
) {
    //瞬态，任务类型(不存储)
    @Transient
    var taskType: String = ""

    //瞬态,任务来源(不存储)
    @Transient
    var taskFrom: String = ""
}
