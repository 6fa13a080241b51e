/*
 * Progress points, with an end index.
 */
package com.veldenia.gsview.data

data class RealTimeProgressPoints(
    var data: List<Position>,
    var end_index: Int
)
