/*
 * Pairs a list of real-time path segments with a maxIndex value.
 */
package com.veldenia.gsview.data

data class CompressedTravelledPoints(val maxIndex: Int, val paths: List<RealTimePath>)
