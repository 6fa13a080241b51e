/*
 * Pairs a graph name and a map name with a mutable list of PathNames2Up entries.
 */
package com.veldenia.gsservicesdkgenerate

data class GraphPathDetailData2Up (

    var graph_name: String,

    var map_name: String,

    val paths: MutableList<PathNames2Up>
)
