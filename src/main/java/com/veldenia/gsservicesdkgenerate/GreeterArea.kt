/*
 * Data holder for a named map area: lists of PositionList for detect and greet, plus door,
 * direction and origin.
 */
package com.veldenia.gsservicesdkgenerate

data class GreeterArea(
    val detectArea: List<PositionList>,
    var direction: PositionList,
    var door: Door,
    val greetArea: List<PositionList>,
    var mapId: String,
    var mapName: String,
    var name: String,
    var originPosition: PositionList
)
