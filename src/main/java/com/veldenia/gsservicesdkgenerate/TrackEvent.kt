/*
 * Holds one tracking event; callers must supply every field except node.
 */
package com.veldenia.gsservicesdkgenerate

data class TrackEvent(
    val node:String = "gmind",
    var category:String,
    var function:String,
    var event:String,
    var status: Int,
    var data:Any,
    val ts:Long
)
