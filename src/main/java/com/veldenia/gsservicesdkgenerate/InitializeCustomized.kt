/*
 * Pairs a map name with a NavigationPosition point in one mutable holder.
 */
package com.veldenia.gsservicesdkgenerate

data class InitializeCustomized(
    var mapName: String, var point: NavigationPosition
)
