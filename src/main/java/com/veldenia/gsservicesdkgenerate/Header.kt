/*
 * Mutable holder of an integer stamp and a frame_id string.
 */
package com.veldenia.gsservicesdkgenerate

data class Header(
    var stamp: Int, var frame_id: String
)
