/*
 * Gives a map name plus start and end positions for a path.
 */
package com.veldenia.gsservicesdkgenerate

data class NavigationPathReq(
    var mapName: String,
    var start:NavigationPosition,
    var end:NavigationPosition

)
