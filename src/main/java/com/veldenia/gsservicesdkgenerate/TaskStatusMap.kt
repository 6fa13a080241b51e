/*
 * Holds one map record: a floor number, an id, a name and a creation time as text, several file
 * names, and a nested MapInfo value.
 */
package com.veldenia.gsservicesdkgenerate

/**
 * Nothing has a default, so all fifteen fields must be passed, and equality and copy() cover every
 * one.
 */
data class TaskStatusMap(
    var DIYPngName:String,
    var createdAt:String,
    var dataFileName:String,
    var extendDataFileName:String,
    var floor:Int,
    var id:String,
    var lethalPgmName:String,
    var lethalPngName:String,
    var name:String,
    var obstacleFileName:String,
    var pgmFileName:String,
    var pngFileName:String,
    var slopeFileName:String,
    var yamlFileName:String,
    var mapInfo:MapInfo
)
