/*
 * Holds startup error details for one instance and merges them into a single list of display
 * strings.
 */
package com.veldenia.easy.global

import com.veldenia.commonutillib.http.ErrorData
import com.veldenia.commonutillib.util.ConsoleI18n
import com.veldenia.gsservicesdkgenerate.TaskCleanModel

data class StartUpErrorData(
    val instanceId: String,
    val errorCode: List<String> = emptyList(),
    val deviceLimits: List<String> = emptyList(),
    val workMode: TaskCleanModel,
    val warningList: List<ErrorData>) {

    /**
     * The result lists translated error codes first, then warning messages as given, then
     * translated device limits.
     */
    fun getErrorStrings(): List<String> {
        val rst = mutableListOf<String>()
        errorCode.forEach {
            rst.add(ConsoleI18n[it])
        }
        warningList.forEach {
            rst.add(it.message)
        }
        deviceLimits.forEach {
            rst.add(ConsoleI18n[it])
        }
        return rst
    }
}
