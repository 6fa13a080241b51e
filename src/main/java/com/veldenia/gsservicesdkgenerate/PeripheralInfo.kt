/*
 * Describes a peripheral's address, station type, device id, communication type and status.
 */
package com.veldenia.gsservicesdkgenerate

/**
 * Only commType has a default; every other field must be given.
 */
data class PeripheralInfo(
    @Deprecated("废弃，被addr替代，addr可表示lora和wifi")
    val loraAddr: String,        // lora->wifi change to  addr
    val addr : String,
    val stationType :Int,
    val deviceId: String,
    val commType :DetectType = DetectType.default_,
    val status: Boolean
)
