/*
 * Holds a single name string, so equality compares only that name.
 */
package com.veldenia.gsservicesdkgenerate

data class Path(
    val name:String,
)
