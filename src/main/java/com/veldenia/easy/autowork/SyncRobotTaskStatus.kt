/*
 * Copies parts of each incoming work status onto one fixed RobotWorkStatus and returns that same
 * object. An idle status sets its work type to IDLE. An executing task whose status string is
 * STARTED or PAUSED overwrites the stored status with that string.
 */
package com.veldenia.easy.autowork

import com.veldenia.gsdatalib.util.isExecuteTask
import com.veldenia.gsdatalib.util.isIdle
import com.veldenia.gsservicesdkgenerate.RobotWorkStatus
import io.reactivex.functions.Function

class SyncRobotTaskStatus(private val robotStatue: RobotWorkStatus) :
    Function<RobotWorkStatus, RobotWorkStatus> {

    override fun apply(it: RobotWorkStatus): RobotWorkStatus {
        if (it.isIdle()) {
            robotStatue.robotStatus.workType = "IDLE"
        }

        if(it.isExecuteTask()){
            val s: String = it.statusData["status"].asString ?: ""
            if ("STARTED" == s || "PAUSED" == s) {
                robotStatue.statusData.remove("status")
                robotStatue.statusData.addProperty("status",s)
            }
        }
        return robotStatue
    }
}
