/*
 * Pairs a fixed integer type with a replaceable string parameter.
 */
package com.veldenia.gsservicesdkgenerate

data class ConvertBean(val type: Int, var param: String)
