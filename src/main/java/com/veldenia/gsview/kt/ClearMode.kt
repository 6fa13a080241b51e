/*
 * Cleaning modes with string values; value is var, so edits are process-wide.
 */
package com.veldenia.gsview.kt

/**
 * 清洁模式
 */
enum class ClearMode(var value: String) {
    LIGHT("light_cleaning"),
    MIDDLE("middle_cleaning"),
    HEAVY("heavy_cleaning"),
    SUCTION("suction_cleaning"),
    CUSTOM("custom_cleaning")
}
