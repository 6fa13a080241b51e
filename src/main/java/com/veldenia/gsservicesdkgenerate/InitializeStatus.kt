/*
 * Mutable pair of strings holding currentMap and currentInitPoint.
 */
package com.veldenia.gsservicesdkgenerate

data class InitializeStatus(
    var currentMap: String,
    var currentInitPoint: String
)
