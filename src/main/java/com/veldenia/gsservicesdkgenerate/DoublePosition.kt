/*
 * Holds mutable double x and y, so changing either alters equals and hashCode.
 */
package com.veldenia.gsservicesdkgenerate

data class DoublePosition(var x: Double, var y: Double)
