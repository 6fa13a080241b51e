/*
 * Holds one map position with grid and world coordinates plus station and dock status; two helpers
 * turn status codes into booleans, and Gson reads bindingRobot under two JSON keys.
 */
package com.veldenia.gsservicesdkgenerate

import com.google.gson.annotations.SerializedName

data class PositionList(
    var angle: Double,
    var createdAt: String,
    var gridX: Int,
    var gridY: Int,
    var id: Int,
    var mapId: String,
    var mapName: String,
    var name: String,
    var type: Int,
    var worldPose: WorldPose,
    @Deprecated("""canInit和canInitialize字段说明，
                由于版本某个更新后canInit点之前不支持初始化(相似点检测不通过)需要支持初始化，
                为了兼容console增加新字段canInitialize默认true，废弃canInit字段(因为包含不支持)，
                返回给APP字段包含canInit, 含义对齐canInitialize""")
    var canInit: Boolean
) {
    var loraAddress: String? = null
    var navHidden: Boolean = false
    var canInitialize: Boolean = false  //对应canInit
    var pointFunction: Int = 0
    var stationBindType: Int = 0    //值为2表示station点匹配
    // dockTestStatus 值为2表示成功
    var dockTestStatus: Int? = 0
    /**
     * A null dockTestStatus counts as not passed, as does any value other than 2.
     */
    fun dockTestPassed() = dockTestStatus?.let { it == 2 } ?: false //值为2时通过
    fun isMatched() = stationBindType == 2 //station点是否匹配
    /**
     * Gson writes the _binding_robot key and, when reading, also accepts bindingRobot.
     */
    @SerializedName(value = "_binding_robot", alternate = ["bindingRobot",])
    var bindingRobot: MutableSet<String> = mutableSetOf()
}
