/*
 * Links a fixed elevator name and id to an area that can be reassigned.
 */
package com.veldenia.gsservicesdkgenerate

data class ElevatorSetting(
    val elevatorName: String,
    val elevatorId: String,
    var areaName: String,
    var areaId: String


)
