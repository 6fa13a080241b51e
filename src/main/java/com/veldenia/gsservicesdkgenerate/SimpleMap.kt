/*
 * Pairs a map id with a name whose backing field is transient, so serializers that skip transient
 * fields keep only mapId.
 */
package com.veldenia.gsservicesdkgenerate

data class SimpleMap (
    val mapId: String,
    @Transient
    var mapName: String
)
