package com.veldenia.gsservicesdkgenerate

/**
 * @param mapId 地图的Id
 * @param floorSeq 楼层序号
 * @param floorName 楼层名
 * @param mapName 地图名
 * @param mapElevatorNum 该电梯在地图中的序号
 * @param elevatorBindStatus 电梯绑定该层的状态
 */
data class FloorInfo(
    var floorSeq: Int,
    var floorName: String,
    var mapName: String = "",
    var mapId: String = "",
    var mapElevatorNum: Int = 0,
    var elevatorBindStatus: Int = 0
)
