/*
 * Groups a line's name, begin, end, length, point count and radius.
 */
package com.veldenia.gsservicesdkgenerate

data class Lines(
    var begin: String,
    var end: String,
    var length: Double,
    var name: String,
    var pointCount: Int,
    var radius: Double
)
