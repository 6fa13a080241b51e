/*
 * Pairs a display string with a map-name string in one immutable value.
 */
package com.veldenia.gsservicesdkgenerate

data class ParamItem(
    val displayName: String,
    val mapName: String
)
