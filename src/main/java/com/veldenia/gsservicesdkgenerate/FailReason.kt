/*
 * Wraps a single integer step number reported for a failure.
 */
package com.veldenia.gsservicesdkgenerate

data class FailReason(
    val fail_step: Int
)
