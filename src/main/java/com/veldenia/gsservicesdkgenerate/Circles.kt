package com.veldenia.gsservicesdkgenerate

/**
 * Circle data class: a radius around a center position
 */
data class Circles(var radius: Double, var center: GridPosition)
