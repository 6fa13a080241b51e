/*
 * Immutable error record with an integer type code plus minimum and current version strings.
 */
package com.veldenia.gsservicesdkgenerate

data class ErrorData(
    val errorType: Int,
    val minVersion: String,
    val currentVersion: String
)
