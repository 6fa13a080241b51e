/*
 * Pairs a map and path name with a property map that each instance gets fresh.
 */
package com.veldenia.gsservicesdkgenerate

data class PathProperties(
    var mapName:String,
    var pathName:String,
    val properties: HashMap<String, Any> = HashMap()
)
