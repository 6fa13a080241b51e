/*
 * Only siteId is required; mapId and mapName default to empty strings, and bindAreas defaults to
 * an empty list.
 */
package com.veldenia.gsservicesdkgenerate

data class BindElevatorAreaPost(
    var siteId: String,
    var mapId: String?="",
    var mapName: String?="",
    var bindAreas: List<ElevatorSetting> = emptyList()
)
