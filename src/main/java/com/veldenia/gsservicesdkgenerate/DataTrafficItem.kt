/*
 * Holds one traffic record of a communication module, as returned in lists by the wifi and mobile
 * traffic queries. Every count defaults to zero.
 */
package com.veldenia.gsservicesdkgenerate

data class DataTrafficItem(
    var total: Long = 0L,
    var time: String = "",
    var log: Long = 0L,
    var bag: Long = 0L,
    var taskReport: Long = 0L,
    var mapPkg: Long = 0L,
    var mapMiniPkg: Long = 0L,
    var realTimeData: Long = 0L, //指充电站点数据上报、充电上报、机器人半小时数据上报、点信息上报
    var video: Long = 0L,
    var warn: Long = 0L, //指机器人报警上报、机器人故障全量上报、时钟同步发布
    var other: Long = 0L,
)
