package com.veldenia.gsservicesdkgenerate

// 楼层信息
data class Floor(
    var name: String = "",
    var mapName: String? = null,
    @Transient
    var mapId: String? = null
)
