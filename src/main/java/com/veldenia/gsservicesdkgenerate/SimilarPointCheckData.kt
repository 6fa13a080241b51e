/*
 * Mutable status of a check: whether it finished, an integer progress count, and its boolean
 * result.
 */
package com.veldenia.gsservicesdkgenerate

data class SimilarPointCheckData (var finished: Boolean,
                                  var process: Int,
                                  var result: Boolean)
