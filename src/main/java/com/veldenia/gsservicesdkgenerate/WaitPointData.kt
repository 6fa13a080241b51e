package com.veldenia.gsservicesdkgenerate

import android.graphics.Point

/**
 * 候梯点
 */
data class WaitPointData(
    /**
     * 候梯点编号
     */
    val index: Int,

    /**
     * 候梯点得名称
     */
    val name: String,

    /**
     * 禁区
     */
    val related_forbidden_areas: MutableList<MutableList<Point>>
)
