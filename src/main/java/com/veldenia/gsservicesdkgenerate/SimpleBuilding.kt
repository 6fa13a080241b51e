/*
 * Identifies a building by name and uuid, and keeps its floors in a mutable list.
 */
package com.veldenia.gsservicesdkgenerate

data class SimpleBuilding (
    val buildingName: String,
    val uuid: String,
    val floors: MutableList<SimpleFloor>
)
