/*
 * Data class wrapping one mutable GridPosition, giving it equals and copy.
 */
package com.veldenia.gsview.data

import com.veldenia.gsservicesdkgenerate.GridPosition

data class Position(var position: GridPosition)
