/*
 * Holds the process-wide map of parameter edits. It also provides an extension that writes each
 * recorded edit into the matching parameters in place and returns them as a list.
 */
@file:JvmName("ParamEditCollectionsKt")

package com.veldenia.ecobotconfig

import com.veldenia.gsservicesdkgenerate.RobotParamList

internal val paramEditMap: MutableMap<String, RobotParamEdit> = mutableMapOf()

fun Iterable<RobotParamList>.reviseParamList(): List<RobotParamList> {
    // forEach changes the elements themselves and yields Unit, so run then copies the original
    // receiver into a new list.
    return this.forEach {
        paramEditMap[it.namespace]?.let { revise ->
            it.value = revise.paramList.value
        }
    }.run {
        this@reviseParamList.toList()
    }
}
