/*
 * Combines one graph's metadata with its points, path groups, lines and paths in a single value.
 */
package com.veldenia.gsservicesdkgenerate

/**
 * The scalar fields can be reassigned, but the lists are fixed references to mutable contents, and
 * equality compares those contents.
 */
data class GraphPathData(
    var createdAt: String,
    var fileName: String,
    var id: Int,
    var length: Double,
    var mapId: String,
    var mapName: String,
    var name: String,
    var pointCount: Int,
    var type: Int,
    val points: MutableList<GraphPoints>,
    val pathGroups: MutableList<PathGroups>,
    val lines: MutableList<Lines>,
    val paths: MutableList<Paths>
)
