/*
 * Single hook to apply a Y-axis inversion, given the map height.
 */
package com.veldenia.gsview.base

/**
 * 手动控制 是否需要进行Y轴的反转
 */
interface IInvertY {
    fun invertY(mapHeight: Int)
}
