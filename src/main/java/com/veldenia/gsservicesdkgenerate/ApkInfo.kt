/*
 * Holds an immutable pair: a version name and a package name.
 */
package com.veldenia.gsservicesdkgenerate

data class ApkInfo(
    val versionName: String,
    val packageName: String
)
