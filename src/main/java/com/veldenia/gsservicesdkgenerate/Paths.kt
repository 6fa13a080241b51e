/*
 * Describes one path by its length, name, point count, lines and points.
 */
package com.veldenia.gsservicesdkgenerate

data class Paths(
    var length: Double,
    var name: String,
    var pointCount: Int,
    val lines: List<LineNames>,
    val points: List<ActionPoints>
)
