/*
 * Holds one status value: an integer type, mutable text content and an optional unit.
 */
package com.veldenia.gsservicesdkgenerate

data class StatusContent constructor(val type: Int, var content: String, val unit: String?)
