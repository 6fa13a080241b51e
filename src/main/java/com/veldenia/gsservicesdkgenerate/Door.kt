/*
 * Pairs a left and a right PositionList, both reassignable after construction.
 */
package com.veldenia.gsservicesdkgenerate

data class Door(var left: PositionList, var right: PositionList)
