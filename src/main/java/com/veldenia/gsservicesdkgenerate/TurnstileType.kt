package com.veldenia.gsservicesdkgenerate

/**
 * The kind of gate of a [Turnstile]; value is the name that lists show.
 */
enum class TurnstileType(val value: String) {
    SLIDING_DOOR("Sliding door"),
    ONE_WAY_GATE("One-way gate"),
    TWO_WAY_GATE("Two-way gate")
}
