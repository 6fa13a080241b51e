/*
 * Holds four integer counts and two KVData lists; equality compares all six fields.
 */
package com.veldenia.gsservicesdkgenerate

data class DirySummary(
    val cleandDirtyCnts: Int,
    val uncleanedDirtyCnts: Int,
    val garbageDirtyCnts: Int,
    val stainDirtyCnts: Int,
    val categoryCleanedCnts: List<KVData>,
    val category: List<KVData>
)
