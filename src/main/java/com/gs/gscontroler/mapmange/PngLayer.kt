/*
 * Tells whether the layer of a given type exists.
 */
package com.gs.gscontroler.mapmange

data class PngLayer(
    val exist: Boolean,
    val type: Int
)
