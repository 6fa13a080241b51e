/*
 * Replaces any list of map data with the fixed message given at construction.
 */
package com.brabevan.settingmodule.deploy

import com.veldenia.gsservicesdkgenerate.MapDataInfo
import io.reactivex.functions.Function

internal class MessageMapper(private val msg: String) :
        Function<List<MapDataInfo>, String> {
    override fun apply(it: List<MapDataInfo>): String {
        return msg
    }
}
