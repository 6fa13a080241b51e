/*
 * Immutable request keyed by mapName and id; the other four fields default to null when omitted.
 */
package com.veldenia.gsservicesdkgenerate

data class ModifyAreaRequest(
    val mapName: String,
    val id: Int,
    val color: String? = null,
    val subareaName: String? = null,
    val material: String? = null,
    val actions: List<String>? = null
)
