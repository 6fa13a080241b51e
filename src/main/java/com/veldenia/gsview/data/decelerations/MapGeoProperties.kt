/*
 * Holds a feature's mark info plus an optional, reassignable turnstile record.
 */
package com.veldenia.gsview.data.decelerations

import com.veldenia.gsservicesdkgenerate.Turnstile

data class MapGeoProperties(
    val showSemantics: MarkItemInfo,
    var turnstileData: Turnstile? = null
)
