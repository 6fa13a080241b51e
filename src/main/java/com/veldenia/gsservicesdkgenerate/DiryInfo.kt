/*
 * Holds a map name and its tasks, each one a DiryPoint.
 */
package com.veldenia.gsservicesdkgenerate

/**
 * 任务列表
 */
data class DiryInfo(
    val map_name: String  // 地图名称
) {
    // 各个任务; 反序列化可能留下 null, 读取时补为空列表
    var data: List<DiryPoint> = ArrayList()
        get() {
            if (field == null) {
                // Stored back in the field, so later reads return this same list.
                field = ArrayList()
            }
            return field
        }
}
