/*
 * Holds an identified time span as a pair of Long bounds; construction places no ordering on them.
 */
package com.veldenia.gsservicesdkgenerate

data class FreezeTimeRange(

    val id: String,

    val beginTime: Long,

    val endTime: Long,
)
