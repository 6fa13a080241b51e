/*
 * Pairs a name with a StartParam as one mutable record.
 */
package com.veldenia.gsservicesdkgenerate

data class ParamDetail(var name: String, var startParam: StartParam)
