/*
 * Request data naming a map and a path; beginTime and endTime default to -1 when omitted.
 */
package com.veldenia.gsservicesdkgenerate

data class AddFreezeRequest(
    val mapId: String,
    val pathName: String,
    val beginTime: Long = -1L,
    val endTime: Long = -1L
)
