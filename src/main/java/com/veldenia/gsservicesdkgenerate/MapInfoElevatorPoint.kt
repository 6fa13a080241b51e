package com.veldenia.gsservicesdkgenerate

/**
 * @param mapId 楼层唯一标识
 * @param mapName 楼层名称
 * @param elevatorPointCount 楼层电梯区域内匹配的电梯点位数量
 * @param elevatorAreaMatchPoint 是否存在电梯点位在电梯区域内
 */
data class MapInfoElevatorPoint(
        val mapId: String,
        val mapName: String,
        @Deprecated("多电梯区域场景不适用")
        val elevatorPointCount: Int,
        val elevatorAreaMatchPoint: Boolean
)
