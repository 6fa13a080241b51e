/*
 * Holds one string key paired with a numeric value of any Number type.
 */
package com.veldenia.gsservicesdkgenerate

data class KVData(val key: String, val value: Number)
