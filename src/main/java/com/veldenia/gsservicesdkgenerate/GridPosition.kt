/*
 * Mutable integer x/y pair; as a data class, equality compares both values.
 */
package com.veldenia.gsservicesdkgenerate

data class GridPosition(
    var x: Int,
    var y: Int
)
