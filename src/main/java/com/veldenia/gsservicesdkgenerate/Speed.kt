/*
 * Pairs a linear and an angular speed as mutable Double values.
 */
package com.veldenia.gsservicesdkgenerate

data class Speed(
    var linearSpeed: Double,
    var angularSpeed: Double
)
