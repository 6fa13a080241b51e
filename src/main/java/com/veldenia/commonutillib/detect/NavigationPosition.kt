/*
 * Pairs a Double angle with a GridPosition; it is nested inside PointInfoBean.
 */
package com.veldenia.commonutillib.detect

data class NavigationPosition(var angle: Double, var gridPosition: GridPosition)
