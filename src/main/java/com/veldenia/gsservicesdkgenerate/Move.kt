/*
 * Mutable data class holding a single Speed, with generated equality and copy.
 */
package com.veldenia.gsservicesdkgenerate

data class Move(
    var speed: Speed
)
