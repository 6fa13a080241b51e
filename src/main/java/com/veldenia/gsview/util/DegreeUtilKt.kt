/*
 * Adds Kotlin extension functions on Matrix and PointF that forward to DegreeUtil for matrix
 * scale, rotation angle and point mapping in both directions.
 */
@file:JvmName("DegreeUtilKt")

package com.veldenia.gsview.util

import android.graphics.Matrix
import android.graphics.PointF

// matrix扩展方法
fun Matrix.scale(): Float {
    // The scale is the length of the vector (MSCALE_X, MSKEW_Y), so a rotation without scaling
    // still gives 1.
    return DegreeUtil.getScale(this)
}

fun Matrix.angle(): Float {
    return DegreeUtil.getMatrixRotateAngle(this)
}

// point扩展方法

/**
 * 当前点坐标转到源点坐标，相对坐标（com.veldenia.gsview.util.DegreeUtil.changeRelativePoint）
 * @param matrix 源点坐标到当前坐标变换矩阵，取逆变换成当前坐标到源点坐标。
 */
fun PointF.toRelativePointF(matrix: Matrix): PointF {
    // The default precise=false applies, so the inverse-mapped coordinates are truncated toward
    // zero, e.g. 3.7 becomes 3.0.
    return DegreeUtil.changeRelativePoint(x, y, matrix)
}

/**
 * 源点坐标转到当前坐标，绝对点坐标（com.veldenia.gsview.util.DegreeUtil.changeAbslutePoint）
 * @param matrix 源点坐标到当前坐标变换矩阵
 */
fun PointF.toAbslutePoint(matrix: Matrix): PointF {
    // Mapped coordinates are also truncated toward zero, so -2.6 becomes -2.0.
    return DegreeUtil.changeAbslutePoint(x, y, matrix)
}
