/*
 * Record of a recorded path on a map; only coverageArea has a default, 0.0.
 */
package com.veldenia.gsservicesdkgenerate

data class RecordPathList(
    var createdAt: String,
    var fileName: String,
    var id: Int,
    var length: Double,
    var mapId: String,
    var mapName: String,
    var name: String,
    var pointCount: Int,
    /**
     * 路径类型
     */
    var type: Int,

    var coverageArea: Double = 0.0,
)
