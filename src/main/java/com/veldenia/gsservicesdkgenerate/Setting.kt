/*
 * Holds a boolean flag under a namespace; value and tmpName stay writable, and tmpName defaults to
 * null.
 */
package com.veldenia.gsservicesdkgenerate

data class Setting(
    val namespace: String,
    var value: Boolean,
    var tmpName: String? = null,
)
