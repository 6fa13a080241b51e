/*
 * Holds four mutable doubles x, y, z and w; equality compares all four.
 */
package com.veldenia.gsservicesdkgenerate

data class Orientation(var x: Double, var y: Double, var z: Double, var w: Double)
