package com.veldenia.commonutillib.util.unitconverter

/**
 * Enum defining supported metric units, their conversion factors to imperial units,
 * and accepted aliases.
 *
 * Currently supports:
 * - Length: Millimeters (mm), Centimeters (cm), Meters (m) -> Inches (in), Feet (ft)
 * - Area: Square Meters (m²) -> Square Feet (ft²)
 * - Volume: Liters (L) -> Gallons (gal)
 * - Speed: Meters per Second (m/s) -> Feet per Second (ft/s)
 *
 * @property unitConversionInfo Contains the conversion factor and target imperial unit.
 * @property aliases A set of string identifiers (aliases) that can be used to refer to this metric unit.
 *                   For example, "mm", "MM", and "毫米" are aliases for millimeters.
 */
enum class UnitConversionKey(
    val unitConversionInfo: UnitConversionInfo,
    val aliases: Set<String>,
) {
    /**
     * Factors multiply the metric value. For example 10 mm gives 10 × 0.0393701 = 0.393701, shown
     * as "0.39 in" at precision 2. Each spelling must be listed because aliases match
     * case-sensitively.
     */
    MM(
        unitConversionInfo = UnitConversionInfo(0.0393701f, " in"),
        aliases = setOf("mm", "MM", "毫米"),
    ),
    CM(
        unitConversionInfo = UnitConversionInfo(0.393701f, " in"),
        aliases = setOf("cm", "CM", "厘米"),
    ),
    M(
        unitConversionInfo = UnitConversionInfo(3.28084f, " ft"),
        aliases = setOf("m", "M", "米"),
    ),
    /**
     * This factor is the square of the metre factor: 3.28084² ≈ 10.7639.
     */
    M2(
        unitConversionInfo = UnitConversionInfo(10.7639f, " ft²"),
        aliases = setOf("m²", "㎡", "M2"),
    ),
    L(
        unitConversionInfo = UnitConversionInfo(0.264172f, " gal"),
        aliases = setOf("l", "L", "升"),
    ),
    /**
     * This shares the metre factor because seconds appear on both sides.
     */
    MS(
        unitConversionInfo = UnitConversionInfo(3.28084f, " ft/s"),
        aliases = setOf("m/s", "MS", "米/秒"),
    );

    companion object {
        /**
         * A map that associates each alias string with its corresponding [UnitConversionKey].
         * This provides a quick lookup to find the conversion information based on the unit alias.
         * It's lazily initialized upon first access.
         */
        private val ALIAS_MAP: Map<String, UnitConversionKey> by lazy {
            // toMap keeps the last entry for a repeated alias, so an alias listed under two units
            // would resolve to the later one. Lookups are exact and case-sensitive.
            UnitConversionKey.entries.flatMap { type ->
                type.aliases.map { alias ->
                    alias to type
                }
            }.toMap()
        }

        /**
         * Retrieves the [UnitConversionInfo] for a given alias.
         *
         * @param alias The string alias of the unit (e.g., "mm", "L") to look up.
         * @return The [UnitConversionInfo] if a matching unit is found for the alias, or `null` otherwise.
         */
        fun fromAlias(alias: String): UnitConversionInfo? = ALIAS_MAP[alias]?.unitConversionInfo
    }
}
