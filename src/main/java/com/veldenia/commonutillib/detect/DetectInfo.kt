package com.veldenia.commonutillib.detect

/**
 * Equality compares all four fields, including angle as a Double.
 */
data class DetectInfo(
    var mapName : String, //地图名称
    var angle : Double, //角度
    var gridX : Int, //栅格X
    var gridY : Int //栅格Y
)
