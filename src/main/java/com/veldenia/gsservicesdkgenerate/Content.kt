/*
 * Pairs a namespaced item list with its selected position.
 */
package com.veldenia.gsservicesdkgenerate

data class Content(val items: List<Item>, val namespace: String, val selected_index: Int)
