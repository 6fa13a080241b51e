/*
 * Recursive node holding a name, type and value, where each node carries its own child list.
 */
package com.veldenia.gsservicesdkgenerate

data class Fields(
    var name: String,
    var type: String,
    var value: String,
    val fields: List<Fields>
)
