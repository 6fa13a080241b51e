package com.veldenia.commonutillib.http

/**
 * Speeds and the no-loop distance are carried as strings; both prompt levels are plain integers.
 */
data class ScanMapWarningMsg(
    // 建图过程中角速度
    var angleSpeed: String,
    // 建图过程中线速度
    var linearSpeed: String,
    // 未闭环不可开始建图的距离
    var noLoopDis: String,
    // 是否需要闭环
    var needLoop: Boolean,
    // 是否需要减速转弯
    var needSlowDownTurn: Boolean,
    // 是否需要减速建图
    var needSpeedDown: Boolean,
    // 内存占用提示等级
    var memoryUsedLevel: Int,
    // 地图面积提示等级
    var mapAreaLevel: Int
)
