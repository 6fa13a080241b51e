/*
 * Lets a work status through only when it is executing a multi-task that has at least one queue.
 */
package com.veldenia.easy.autowork

import com.veldenia.gsdatalib.util.getMultiTask
import com.veldenia.gsdatalib.util.isExecuteMultiTask
import com.veldenia.gsservicesdkgenerate.RobotWorkStatus
import io.reactivex.functions.Predicate

object ExecuteMultiTaskFilter : Predicate<RobotWorkStatus> {
    override fun test(apiRobotWorkStatus: RobotWorkStatus): Boolean {
        // Because && short-circuits, getMultiTask is called only after isExecuteMultiTask returns
        // true.
        return apiRobotWorkStatus.isExecuteMultiTask() && apiRobotWorkStatus.getMultiTask().multiTaskQueues.size > 0
    }
}
