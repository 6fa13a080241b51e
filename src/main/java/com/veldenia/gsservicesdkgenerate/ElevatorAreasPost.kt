/*
 * Data holder pairing a map name and optional id with its area entries.
 */
package com.veldenia.gsservicesdkgenerate

data class ElevatorAreasPost(
    var mapName: String, //名称1
    var mapId: String? = null, //ID1
    var areas: List<ElevatorArea> //区域信息1
)
