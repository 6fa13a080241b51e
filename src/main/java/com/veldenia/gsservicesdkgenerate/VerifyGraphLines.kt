/*
 * Same segment shape minus the map name, which the owning VerifyGraphPath supplies instead.
 */
package com.veldenia.gsservicesdkgenerate

data class VerifyGraphLines(

    var radius : Double,

    var begin : GridPosition,

    var end : GridPosition,
)
