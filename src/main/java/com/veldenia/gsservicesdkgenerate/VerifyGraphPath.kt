/*
 * Groups segments under one shared map name; list is read-only, but segment fields stay mutable.
 */
package com.veldenia.gsservicesdkgenerate

data class VerifyGraphPath(

    var mapName : String,

    val lines : List<VerifyGraphLines>,
)
