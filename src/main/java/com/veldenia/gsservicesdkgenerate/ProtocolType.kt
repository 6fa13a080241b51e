package com.veldenia.gsservicesdkgenerate

/**
 * How a [Turnstile] is controlled. Order counts: every type after LORA needs a cloud address
 * (see Turnstile.valid).
 */
enum class ProtocolType(val value: String) {
    LORA("LoRa"),
    CLOUD("Cloud"),
    DUAL("LoRa + Cloud")
}
