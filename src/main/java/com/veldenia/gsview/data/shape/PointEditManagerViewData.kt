package com.veldenia.gsview.data.shape

import android.graphics.Matrix

import com.veldenia.commonutillib.util.pt2px
import com.veldenia.gsview.util.scale

fun Float.absoluteValue(matrix: Matrix): Float {
    // Divides by matrix.scale(), so 20 px at scale() 2 returns 10.
    return pt2px(this) / matrix.scale()
}
