/*
 * Wraps one mutable path name; the data class supplies equality and copy.
 */
package com.veldenia.gsservicesdkgenerate

data class PathNames2Up(
    var path_name:String
)
