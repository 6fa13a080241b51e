package com.veldenia.gsservicesdkgenerate

// 动作队列 -  包含 动作列表，动作名 gridpostion worldpose
data class ActionPoints(
    val actions: List<Actions>,
    var name: String,
    var gridPosition: GridPosition,
    var worldPose: WorldPose,
)
