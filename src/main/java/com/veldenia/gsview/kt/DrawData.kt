package com.veldenia.gsview.kt

import android.graphics.Paint
import android.graphics.Path
import kotlin.ranges.ClosedFloatingPointRange

/**
 * 渲染的数据
 */
data class DrawData(
    val path: Path,
    val paint: Paint,
    val index: Int = 0,
    var progress: ClosedFloatingPointRange<Float> = 0f..100f
)
