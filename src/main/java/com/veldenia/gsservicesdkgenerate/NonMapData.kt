/*
 * Carries the non-map readings as a list of NonMapValue entries.
 */
package com.veldenia.gsservicesdkgenerate

data class NonMapData (

    val nonMapValue : List<NonMapValue>,
)
