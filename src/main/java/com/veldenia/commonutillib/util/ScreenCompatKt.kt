/*
 * Adds Kotlin extension and top-level shortcuts for ScreenCompat conversions, which use the
 * application's metrics unless a view is in edit mode, so init must run first.
 */
@file:JvmName("ScreenCompatKt")

package com.veldenia.commonutillib.util

import android.view.View
import kotlin.math.roundToInt

// ScreenCompat的扩展

fun Number.dp2px() = ScreenCompat.dp2px(this.toFloat())

fun Number.pt2px() = ScreenCompat.pt2px(this.toFloat())
/**
 * Rounds to the nearest pixel, e.g. 10.5 becomes 11.
 */
fun Number.pt2pxInt() = pt2px().roundToInt()

/**
 * 编辑模式下直接返回原值
 */
fun View.pt2px(pt: Number) = if(isInEditMode) pt.toFloat() else pt.pt2px()
/**
 * The JvmName avoids a JVM signature clash with the Number.pt2px extension, which also compiles to
 * a static pt2px(Number).
 */
@JvmName("pt2pxOf") fun pt2px(pt: Number) = pt.pt2px()
@JvmName("pt2pxIntOf") fun pt2pxInt(pt: Number) = pt.pt2pxInt()
