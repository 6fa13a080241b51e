/*
 * Lists the elevator areas of one map, named and identified by its id.
 */
package com.veldenia.gsservicesdkgenerate

data class ElevatorAreasInfo(
    val mapName: String,
    val mapId: String,
    val areas: List<ElevatorArea>
)
