/*
 * Read-only id and name pair; data class equality compares both fields.
 */
package com.veldenia.gsservicesdkgenerate

data class Item(
    val id: Int,
    val name: String
)
