/*
 * Mutable record grouping angles, distance, speed, possibility and a grid position, with is_human
 * and label stored as Int values.
 */
package com.veldenia.gsservicesdkgenerate

data class MobileValue(
    var angle: Double,
    var distance: Double,
    var gridPosition: GridPosition,
    var is_human: Int,
    var label: Int,
    var objectAngle: Double,
    var objectSpeed: Double,
    var possibility: Double
)
