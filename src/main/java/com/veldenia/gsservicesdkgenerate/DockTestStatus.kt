/*
 * Carries start and current time strings with integer count, index, status and failure-reason
 * values.
 */
package com.veldenia.gsservicesdkgenerate

data class DockTestStatus(
    val startTime: String,
    val nowTime: String,
    val dockTestCount: Int,
    val dockTestIndex: Int,
    val dockTestStatus: Int,
    val dockTestFailReason: Int
)
