/*
 * Pairs a fixed index and point with a mutable action that defaults to null.
 */
package com.veldenia.gsview.kt

import android.graphics.PointF
import com.veldenia.gsservicesdkgenerate.NamedPoints

data class PointCompress(val index: Int, val pointF: PointF, var pointAction: NamedPoints? = null)
