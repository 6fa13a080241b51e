/*
 * Pairs a map name with a list of Path entries, both read-only after construction.
 */
package com.veldenia.gsservicesdkgenerate

data class DeletePathData(val mapName: String, val paths: List<Path>)
