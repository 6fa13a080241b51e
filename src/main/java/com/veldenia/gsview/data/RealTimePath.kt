/*
 * Numbered point list of one real-time path.
 */
package com.veldenia.gsview.data

import com.veldenia.gsservicesdkgenerate.GridPosition

data class RealTimePath(
    val index: Int,
    val points: List<GridPosition>
)
