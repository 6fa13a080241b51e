package com.veldenia.gsservicesdkgenerate

/*
* index: 点名后面对应数字编号索引
* name：点名
* gridPosition：点的位置点
* angle：点的角度
* actions：动作
*
* */
data class Points(
    var angle: Double,
    var index: Int,
    var name: String,
    var gridPosition: GridPosition,
    val actions: List<Actions>
)
