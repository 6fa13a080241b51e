/*
 * Groups a node name, an operation name and an argument string into one record.
 */
package com.veldenia.gsservicesdkgenerate

data class Op(
    var node_name: String,
    var op_name: String,
    var args: String
)
