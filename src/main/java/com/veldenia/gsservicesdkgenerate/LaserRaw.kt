/*
 * Holds one laser scan: a header, angle and range limits, and per-beam range and intensity
 * readings.
 */
package com.veldenia.gsservicesdkgenerate

data class LaserRaw(
    var header: Header,
    var angle_min: Double,
    var angle_max: Double,
    var angle_increment: Double,
    var range_min: Double,
    var range_max: Double,
    val ranges: List<Double>,
    val intensities: List<Double>
)
