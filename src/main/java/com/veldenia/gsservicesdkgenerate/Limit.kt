/*
 * Holds a lower and upper bound pair, both kept as strings.
 */
package com.veldenia.gsservicesdkgenerate

data class Limit(
    var lower_bound: String,
    var upper_bound: String
)
