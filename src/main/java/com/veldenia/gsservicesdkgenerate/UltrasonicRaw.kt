package com.veldenia.gsservicesdkgenerate

/**
 * Nothing here keeps range within min_range and max_range.
 */
data class UltrasonicRaw
(
        var header: Header,                             // message header
        var min_range: Double,                          // minimum range value type=double
        var max_range: Double,                          // maximum range value type=double
        var range: Double                               // range data type=double
)
