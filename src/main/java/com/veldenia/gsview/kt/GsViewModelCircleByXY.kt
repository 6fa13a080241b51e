/*
 * Holds a mutable circle given by its centre x, y and radius.
 */
package com.veldenia.gsview.kt

data class GsViewModelCircleByXY(var cx: Float,var cy: Float,var radius: Float)
