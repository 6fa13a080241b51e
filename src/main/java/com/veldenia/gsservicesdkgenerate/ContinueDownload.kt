/*
 * Holds mutable download details; only size has a default, zero.
 */
package com.veldenia.gsservicesdkgenerate

data class ContinueDownload(
    var name: String,
    var size: Long = 0,
    var version: String,
    var url: String,
    var md5: String,
    var modelType: String
)
