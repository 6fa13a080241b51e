/*
 * Describes one floor by its name and integer index, with the floor's maps in a mutable list.
 */
package com.veldenia.gsservicesdkgenerate

data class SimpleFloor (
    val floorName: String,
    val floorIndex: Int,
    val maps: MutableList<SimpleMap>,
)
