/*
 * Holds one tracking event; only code is required, and the other fields take per-instance
 * defaults.
 */
package com.veldenia.gsservicesdkgenerate

import com.veldenia.commonutillib.base.GsCommSDK
import java.util.UUID

data class TrackEvent2(
    val node: String = "gs-nav",
    var code: String,
    var nodeVersion: String = GsCommSDK.appVersion,
    var data: Any = "",
    var ts: Long = System.currentTimeMillis() / 1000,
    var id: String = UUID.randomUUID().toString(),
    var version: String = "1.0.0",
    var error: Any =""
)
