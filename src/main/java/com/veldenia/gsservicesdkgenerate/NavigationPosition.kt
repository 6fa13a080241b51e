/*
 * Pairs a heading angle with a grid cell position for navigation.
 */
package com.veldenia.gsservicesdkgenerate

data class NavigationPosition(

    /**
     * 角度
     */
    var angle : Double,

    /**
     * 栅格位置
     */
    var gridPosition : GridPosition,
)
