package com.veldenia.gsservicesdkgenerate

/**
 * 定义某个路径在指定时间范围内被冻结的信息。
 *
 * @param mapId 地图 Id
 * @param pathName 被冻结的路径名
 * @param timeRanges 时段列表
 */
data class FreezeInfo(
    val mapId: String,
    val pathName: String,
    val timeRanges: List<FreezeTimeRange>
)
