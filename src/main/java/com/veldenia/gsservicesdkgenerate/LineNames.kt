/*
 * Pairs a name with a boolean reverse flag as mutable data.
 */
package com.veldenia.gsservicesdkgenerate

data class LineNames(
    var name: String,
    var reverse: Boolean
)
