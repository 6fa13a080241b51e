/*
 * Clean model record whose display strings are computed on read.
 */
package com.veldenia.gsservicesdkgenerate

import com.veldenia.gsdatalib.util.getShowName
import com.veldenia.gsdatalib.util.getSubShowName

data class TaskCleanModel(
    var id: String?,
    var name: String,
    var type: Int = 1,
    var strength: String?
) {
    /**
     * Reflects later changes to name and type.
     */
    val showName: String get() = getShowName(name, type)
    val subShowName: String get() = getSubShowName(strength)
}
