/*
 * Tracks which loop a task is on, along with its DiryDetail entries.
 */
package com.veldenia.gsservicesdkgenerate

/**
 * 每个任务状态
 */
data class DiryPoint(
    var current_loop: Int // 当前第几遍
) {
    // 详情; 反序列化可能留下 null, 读取时补为空列表
    var info: List<DiryDetail> = ArrayList()
        get() {
            if (field == null) {
                // Cached in the field, so repeated reads share one list.
                field = ArrayList()
            }
            return field
        }
}
