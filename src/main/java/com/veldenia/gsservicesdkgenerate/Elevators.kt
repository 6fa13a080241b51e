/*
 * Holds an elevator id string together with its list of map entries.
 */
package com.veldenia.gsservicesdkgenerate

data class Elevators(
    var Elevators: String, //梯控id
    val maps: List<Maps>
)
