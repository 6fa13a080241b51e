/*
 * Request for a clean test task. The area width and length are transient, so they are sent only
 * inside tasks.
 */
package com.veldenia.gsservicesdkgenerate

data class CleanTestTaskRequest(
    val taskType: Int = 101,
    val loopCount: Int = 1,
    val taskName: String,
    val cleaningMode: String,
    @Transient
    val areaWidth: Long, // 这里区域宽高转为了动态路径参数
    @Transient
    val areaLength: Long,
    val mapName: String,
    val mapId: String
) {
    /**
     * A single task entry that passes the area size and map name as start parameters, with a fixed
     * path name.
     */
    val tasks = listOf(
        mapOf(
            "name" to "PlayTempDynamicPathTask",
            "startParam" to mapOf(
                "areaWidth" to areaWidth,
                "areaLength" to areaLength,
                "pathName" to "auto_gen_dynamic_for_clean_test",
                "mapName" to mapName
            ),
        )
    )
}
