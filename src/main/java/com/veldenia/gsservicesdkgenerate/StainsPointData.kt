/*
 * Immutable record of an index, a name and a GridPosition; equality compares all three.
 */
package com.veldenia.gsservicesdkgenerate

data class StainsPointData(
    val index: Int,
    val name: String,
    val gridPosition: GridPosition
)
