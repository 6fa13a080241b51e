/*
 * Wraps a single mutable integer status code for an update.
 */
package com.veldenia.gsservicesdkgenerate

data class UpdateStatus(
    var updateStatus: Int
)
