/*
 * Holds one nullable on/off flag per obstacle or map-feature kind, as a plain value type with
 * generated equality and copy.
 */
package com.veldenia.gsservicesdkgenerate

/**
 * Each omitted flag defaults to false, but Boolean? also allows null, so readers must handle null
 * apart from false.
 */
data class VirtualObstacleData(
    val obstacles: Boolean? = false,
    val specialObstacles: Boolean? = false,
    val mapPng: Boolean? = false,
    val carpets: Boolean? = false,
    val elevators: Boolean? = false,
    val sills: Boolean? = false,
    val accessible: Boolean? = false,
    val slopes: Boolean? = false,
    val decelerations: Boolean? = false,
    val displays: Boolean? = false,
    val highlight: Boolean? = false,
    val whistle: Boolean? = false,
    val tempCarpet: Boolean? = false,
    val exhibition: Boolean? = false,
    val glass: Boolean? = false,
    val parkingLock: Boolean? = false,
    val customArea: Boolean? = false,
    val lane: Boolean? = false,
    val junction: Boolean? = false,
)
