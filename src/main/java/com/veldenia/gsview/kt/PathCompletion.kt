package com.veldenia.gsview.kt

import com.veldenia.gsservicesdkgenerate.CleanMode
import kotlin.ranges.ClosedFloatingPointRange

/**
 * 路径填补
 */
data class PathCompletion(val range: ClosedFloatingPointRange<Float>, val isFollow: Boolean, val cleanMode: CleanMode)
