package com.veldenia.gsdatalib.util

/**
 * 任务分切片
 */
data class TaskSegment (
    val EndPercent: Double,
    val cleaningMode: String,
    val endIndex: Int,
    val fileName: String,
    val groupPathName: String,
    val id: String,
    val name: String,
    val pathName: String,
    val sample: Int,
    val startIndex: Int,
    val startPercent: Double,
    val status: String,
    val type: Int
)
