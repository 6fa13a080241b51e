/*
 * Groups three mutable, non-null strings: namespace, alert and usage.
 */
package com.veldenia.gsservicesdkgenerate

data class DeviceDetailModel(
    var namespace:String,
    var alert:String,
    var usage:String
)
