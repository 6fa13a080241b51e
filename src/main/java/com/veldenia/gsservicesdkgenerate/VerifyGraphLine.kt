/*
 * Holds one segment between two grid positions, with a radius and map name; every field is
 * reassignable.
 */
package com.veldenia.gsservicesdkgenerate

data class VerifyGraphLine(

    var radius : Double,

    var mapName : String,

    var begin : GridPosition,

    var end : GridPosition,
)
