/*
 * Accepts a robot status only when its status code equals the code of either
 * CHANGE_MAP_COMPLETED_AND_LOCATED or CHANGE_MAP_LOCATE_STARTED under WebSocketKey.Map.
 */
package com.veldenia.easy.autowork

import com.veldenia.commonutillib.http.RobotStatus
import com.veldenia.commonutillib.util.WebSocketKey
import io.reactivex.functions.Predicate

object MapChangedPredicate : Predicate<RobotStatus> {
    override fun test(it: RobotStatus): Boolean {
        return it.statusCode == WebSocketKey.Map.CHANGE_MAP_COMPLETED_AND_LOCATED.code
                || it.statusCode == WebSocketKey.Map.CHANGE_MAP_LOCATE_STARTED.code
    }
}
