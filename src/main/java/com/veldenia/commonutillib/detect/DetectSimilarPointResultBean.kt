/*
 * Detection status: outcome flag, finished flag, progress number and matching positions.
 */
package com.veldenia.commonutillib.detect

data class DetectSimilarPointResultBean(
    var result: Boolean,
    var finished: Boolean,
    var process: Int,
    var similarPositions: List<SimilarPointBean>
)
