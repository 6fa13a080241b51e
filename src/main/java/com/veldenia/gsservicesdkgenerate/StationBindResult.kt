/*
 * Holds the sn strings as a Set, so duplicates collapse, with an empty set and a bind type of 0 by
 * default.
 */
package com.veldenia.gsservicesdkgenerate

data class StationBindResult(
    val sn: Set<String> = emptySet(),
    val stationBindType: Int = 0
)
