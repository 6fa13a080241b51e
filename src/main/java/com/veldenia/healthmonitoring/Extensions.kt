/*
 * Groups warning records by the systemCode of each built item, in first-seen order, then adds a
 * group keyed "0" that holds all kept items.
 */
package com.veldenia.healthmonitoring

import com.veldenia.commonutillib.util.dataFormat
import com.veldenia.commonutillib.util.LanguageDecodeUtils

fun List<WaringData>.groupByWarning(): Map<String, WarningGroup> {
    val map = linkedMapOf<String, WarningGroup>()
    forEach {
        // Records whose level is outside 0..7 are dropped.
        if (it.level in 0..7) {
            val key = LanguageDecodeUtils.getValue(it.code.toString(), it.processStatus)
            // With no decoded message, the numeric code is shown.
            if (key.message.isEmpty()) key.message = it.code.toString()
            // startTime is treated as seconds.
            val item = WarningItem(
                it.code.toString(),
                key.componentCode,
                key.isPicture,
                key.message, "", listOf(), listOf(), false, it.startTime,
                (it.startTime * 1000L).dataFormat().toString()
            )
            val itemGroup = map[item.systemCode]
            if (itemGroup == null) {
                map[item.systemCode] = WarningGroup(item.systemCode, mutableListOf(item))
            } else {
                itemGroup.warningItems.add(item)
            }
        }
    }

    // 添加"全部"分组
    val newMap = map.toMutableMap()
    val totalItems = mutableListOf<WarningItem>()
    newMap.values.forEach {
        totalItems.addAll(it.warningItems)
    }
    // A real systemCode of "0" would be replaced by this group.
    newMap["0"] = WarningGroup("0", totalItems)
    return newMap
}
