/*
 * Holds a mutable edit selection as three integers: type, size and index.
 */
package com.veldenia.gsview.kt

data class MapEditSelect(var type: Int, var size: Int, var index: Int)
