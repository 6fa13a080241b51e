/*
 * Pairs map data with a work type given as both name and numeric id.
 */
package com.veldenia.gsservicesdkgenerate

data class RobotStatus(
    var map: MapDataInfo,
    var workType: String,
    var workTypeId: Int,
)
