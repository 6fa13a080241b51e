/*
 * Wraps a list of Setting values in one immutable holder.
 */
package com.veldenia.gsservicesdkgenerate

data class Params(
    val params: List<Setting>
)
