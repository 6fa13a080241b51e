/*
 * Lets through only robot statuses whose statusCode equals 1501.
 */
package com.veldenia.easy.autowork

import com.veldenia.commonutillib.http.RobotStatus
import io.reactivex.functions.Predicate

object RobotStatusCodeFilter : Predicate<RobotStatus> {
    override fun test(it: RobotStatus): Boolean {
        return it.statusCode == 1501
    }
}
