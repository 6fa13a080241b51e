/*
 * Describes an offline full-coverage task on a map: its area points, key point, drawing settings,
 * start pose and progress so far.
 */
package com.veldenia.gsservicesdkgenerate

/**
 * Equality and copy use only constructor properties, so coverageArea and type are left out of
 * both.
 */
data class OfflineAutoCover(

    /** 离线全覆盖任务名称 */
    var name: String,

    /** 地图名称 */
    var mapName: String,

    /** 离线全覆盖任务的关键点 */
    var keyPoint: GridPosition,

    /** 离线全覆盖任务的绘制类型 */
    var drawType: Int,

    /** 矩形类型的角度 */
    var rectangleAngle: Float,

    /** 离线全覆盖任务构成区域的点 */
    val areaPoints: List<GridPosition>,

    /** 离线全覆盖任务的启动点和角度 */
    var startPose: OfflineStartPoint,

    /** 已经开始执行的百分比 */
    var startPoseProcess: Float = 0f,

) {
    /** 全覆盖任务的面积 */
    var coverageArea: Double = 0.0

    /** 任务的类型,全覆盖任务默认为5 */
    var type: Int = 5
}
