/*
 * Holds three mutable strings: a floor, a map name and a position name.
 */
package com.veldenia.gsservicesdkgenerate

data class Maps(var floor: String,
                var map_name: String,
                var position_name: String
)
