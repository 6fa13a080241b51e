/*
 * Pairs a grid position with an angle, which defaults to zero, to give a start pose.
 */
package com.veldenia.gsservicesdkgenerate

data class OfflineStartPoint(

    /** 离线全覆盖任务的网格点 */
    var gridPosition: GridPosition,

    /** 离线全覆盖任务的角度 */
    var angle: Float = 0f,
)
