/*
 * Holds a grid's height and width as two mutable integers.
 */
package com.veldenia.gsservicesdkgenerate

data class MapInfoSize(
        var gridHeight: Int,
        var gridWidth: Int
)
