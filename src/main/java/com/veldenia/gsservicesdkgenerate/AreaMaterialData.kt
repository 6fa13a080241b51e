/*
 * Holds one material option as an id and its display text.
 */
package com.veldenia.gsservicesdkgenerate

data class AreaMaterialData(
    val display: String,
    val id: String
)
