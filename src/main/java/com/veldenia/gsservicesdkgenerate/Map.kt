/*
 * Mutable record of one map's id, name, creation time and file names, plus its MapInfo. Inside
 * this package, a bare Map refers to this class rather than kotlin.collections.Map.
 */
package com.veldenia.gsservicesdkgenerate

data class Map(
    var DIYPngName: String,
    var createdAt: String,
    var dataFileName: String,
    var extendDataFileName: String,
    var id: String,
    var lethalPgmName: String,
    var lethalPngName: String,
    var name: String,
    var obstacleFileName: String,
    var pgmFileName: String,
    var pngFileName: String,
    var yamlFileName: String,
    var mapInfo: MapInfo
)
