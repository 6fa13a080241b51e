/*
 * Describes one partition by its id, name, tag, name coordinate, colour, area, material, action
 * strings and nested lists of border points, with equality comparing every field.
 */
package com.veldenia.gsservicesdkgenerate

import android.graphics.PointF

data class Partition (
    val id: Int,
    val name: String,
    val tag: String,
    val nameCoordinate: List<Float>,
    val color: String,
    val regionArea: Float,
    val material: String,
    val actions: List<String>,
    val borderPoints: List<List<PointF>>
)
