/*
 * Pairs a mutable elevator name with a read-only list of Maps entries.
 */
package com.veldenia.gsservicesdkgenerate

data class UpdateElevatorData(
        var elevator_name: String,
        val maps: List<Maps>
)
