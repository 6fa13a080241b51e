/*
 * Bundles a title, a default ParamItem, a ParamItem list and two boolean flags.
 */
package com.veldenia.gsservicesdkgenerate

data class DisplayParam(
    val title: String,
    val defaultItem: ParamItem,
    val itemList: List<ParamItem>,
    val needInit: Boolean,
    val inWorking: Boolean
)
