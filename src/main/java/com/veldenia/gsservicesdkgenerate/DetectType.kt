/*
 * Lists three detection kinds as plain enum constants with no values.
 */
package com.veldenia.gsservicesdkgenerate

enum class DetectType {
    default_, esp32, lora
}
