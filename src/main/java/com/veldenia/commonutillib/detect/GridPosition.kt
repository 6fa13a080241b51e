/*
 * Holds a mutable integer x,y grid coordinate, nested inside NavigationPosition.
 */
package com.veldenia.commonutillib.detect

data class GridPosition(var x:Int, var y: Int)
