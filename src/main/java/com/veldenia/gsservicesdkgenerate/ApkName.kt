/*
 * Wraps a single mutable apk name string.
 */
package com.veldenia.gsservicesdkgenerate

data class ApkName(
    var apkName: String
)
