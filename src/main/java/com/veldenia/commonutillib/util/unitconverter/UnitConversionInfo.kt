package com.veldenia.commonutillib.util.unitconverter

/**
 * Data class to hold unit conversion information.
 *
 * @param factor The factor by which to multiply the metric value to get the imperial value.
 * @param targetUnit The target imperial unit (e.g., " in", " ft", " gal").
 */
data class UnitConversionInfo(
    val factor: Float,
    val targetUnit: String,
)
