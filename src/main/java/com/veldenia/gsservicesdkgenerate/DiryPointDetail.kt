/*
 * Holds an integer id, a picture id, two type strings and a cleaned flag, plus a reassignable
 * PointF position.
 */
package com.veldenia.gsservicesdkgenerate

import android.graphics.PointF

data class DiryPointDetail(
    val dirty_id: Int,
    val pict_id: String,
    var pos: PointF,
    val main_type: String,
    val type: String,
    val is_cleaned: Boolean
)
