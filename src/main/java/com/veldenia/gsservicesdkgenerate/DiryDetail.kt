package com.veldenia.gsservicesdkgenerate

/**
 * 单次任务详情
 */
data class DiryDetail(
    val task_name: String, // 任务名称
    val task_index: Int // 任务编号
) {
    // 各个次级任务; 反序列化可能留下 null, 读取时补为空列表
    var diry: List<DiryPointDetail> = ArrayList()
        get() {
            if (field == null) {
                // Writing the empty list back makes every later read return that same instance.
                field = ArrayList()
            }
            return field
        }
}
