package com.veldenia.commonutillib.util.unitconverter

import java.util.Locale
import kotlin.text.MatchResult
import kotlin.text.Regex

/**
 * Utility object for converting units.
 */
object UnitConverter {

    // Regex to find patterns like "number unit" (e.g., "10 mm", "2.5 m²").
    // Captures the number and the unit.
    private val NUMBER_UNIT_PATTERN = """(-?\d+(?:\.\d+)?)[\s]*([a-zA-Z²㎡]+2?)""".toRegex()

    // Regex to split a unit string into alphanumeric fragments and operators.
    private val UNIT_FRAGMENT_PATTERN = """([\p{L}0-9²㎡]+)|([+\-*/])""".toRegex()

    // Regex to extract a number, potentially followed by a unit string.
    // Group 1: The numeric part (e.g., "123", "-45.6").
    // Group 2: The optional unit string part (e.g., "km", "kg") following the number.
    private val EXTRACT_NUMBER_PATTERN = """(-?\d+(?:\.\d+)?)(?:\s*([+\-*/\p{L}0-9²]+))?""".toRegex()

    /**
     * Formats a float value to a string with a specified number of decimal places.
     * Uses [Locale.US] for consistent formatting, primarily using a dot '.' as the decimal separator.
     *
     * @param value The float value to format.
     * @param precision The number of digits to display after the decimal point.
     * @return The formatted string representation of the value.
     */
    private fun formatUnitValue(value: Float, precision: Int): String {
        // Locale.US always writes '.' as the decimal separator, so the result can be parsed again
        // with toFloatOrNull, as reverseConvertUnits does. precision must be zero or more to form
        // a valid format.
        return String.format(Locale.US, "%.${precision}f", value)
    }

    /**
     * Converts all recognized metric units within a String to their imperial equivalents.
     *
     * This extension function on [String] takes the current string and searches for patterns
     * representing numbers followed by units (e.g., "10 cm", "5.5m", "2㎡"). It uses
     * predefined conversion rules from [UnitConversionKey].
     *
     * @param precision The number of decimal places to use when formatting the converted numeric values.
     *                  Defaults to 2.
     * @return A new String with all found metric units replaced by their imperial equivalents
     *         (with values converted and formatted). If no convertible units are found,
     *         the original string is returned.
     *
     * Example:
     * ```kotlin
     * "Length: 10 mm, Area: 2.5 m², Volume: 1 L".convertUnits(precision = 1)
     * // Returns: "Length: 0.4 in, Area: 26.9 ft², Volume: 0.3 gal"
     * ```
     */
    fun convertUnits(
        text: String,
        precision: Int = 2,
    ): String {
        // Only matched spans are replaced and all other text is kept. The unit group takes only
        // Latin letters, ² and ㎡, plus an optional trailing 2, so "10 m/s" matches as "10 m", and aliases written in other
        // scripts are never found here.
        return NUMBER_UNIT_PATTERN.replace(text) { matchResult -> processMatch(matchResult, precision) }
    }

    /**
     * Processes a single regex match from the unit string.
     * It extracts the number and unit, then attempts to convert if the unit is recognized.
     *
     * @param matchResult The [MatchResult] from the [NUMBER_UNIT_PATTERN].
     * @param precision The number of decimal places for formatting.
     * @return The converted string if the unit is recognized, otherwise the original matched string.
     */
    private fun processMatch(
        matchResult: MatchResult,
        precision: Int,
    ): String {
        val groups = matchResult.groupValues
        // groups[0] is the full match, groups[1] is the number, groups[2] is the unit.
        if (groups.size < 3) return matchResult.value // Not a complete match for our needs

        val numberStr = groups[1]
        val unitStr = groups[2]

        val value = numberStr.toFloatOrNull() ?: return matchResult.value // If number is invalid, return original

        // Try to get conversion from the full unit string first
        val conversion = UnitConversionKey.fromAlias(unitStr)
        if (conversion != null) {
            val convertedValue = value * conversion.factor
            // The whole match, including any space between number and unit, is replaced;
            // targetUnit brings its own leading space. For example "2.5 m²" gives 2.5 × 10.7639 =
            // 26.90975, shown as "26.91 ft²".
            return formatUnitValue(convertedValue, precision) + conversion.targetUnit
        } else {
            // If the full unit string wasn't found, split it into fragments and convert the first known one
            var converted = false
            // Fragments are rejoined with no separator, so any character between them is dropped.
            // The converted value takes the place of the first known fragment, and the other
            // fragments are kept as written.
            val processedUnit = UNIT_FRAGMENT_PATTERN.findAll(unitStr).joinToString("") { fragmentMatchResult ->
                val fragment = fragmentMatchResult.value
                val fragmentConversion = UnitConversionKey.fromAlias(fragment)
                // joinToString visits fragments left to right, so the flag lets only the leftmost
                // known fragment convert.
                if (fragmentConversion != null && !converted) { // Ensure only first matching fragment is converted
                    converted = true
                    val convertedValue = value * fragmentConversion.factor
                    formatUnitValue(convertedValue, precision) + fragmentConversion.targetUnit
                } else {
                    fragment
                }
            }
            // Without a converted fragment the joined text lacks the number, so it cannot stand in
            // for the match.
            if (converted) return processedUnit
        }
        // Unknown units such as "10 kg" are left exactly as matched.
        return matchResult.value // Return original if no conversion
    }

    /**
     * Extracts the first numeric part found in a string.
     *
     * This private helper function uses [EXTRACT_NUMBER_PATTERN] to find the first
     * number in the input string. If a number is found, it's returned as a string.
     * If no number is found, the original (trimmed) string is returned.
     *
     * @param input The string from which to extract the number.
     * @return The extracted number as a string, or the original trimmed string if no number is found.
     */
    private fun extractNumber(input: String): String {
        val trimmedInput = input.trim()
        // Blank input gives "", which fails toFloatOrNull, so callers return their receiver
        // unchanged.
        if (trimmedInput.isEmpty()) return trimmedInput
        val matchResult = EXTRACT_NUMBER_PATTERN.find(trimmedInput)
        // Takes the first number anywhere in the text and ignores any unit after it. "approx
        // 12.5cm" yields "12.5", so the caller's conversion applies, not the unit written. Without
        // a number, the trimmed input is returned for the caller to parse.
        return matchResult?.groupValues?.get(1) ?: trimmedInput
    }

    /**
     * Converts a plain numeric string (which may contain units after the number)
     * using a given [UnitConversionInfo] and optionally appends the target unit to the result.
     * This is useful for simple conversions where the input string is primarily the numeric value.
     *
     * @param conversionInfo The [UnitConversionInfo] containing the conversion factor and target unit.
     *                       If `null`, the original string is returned.
     * @param precision The number of decimal places for formatting the converted value. Defaults to 2.
     * @param appendSuffix A boolean indicating whether to append the target unit to the converted value. Defaults to false.
     * @return The converted value as a string, with the target unit appended if requested. If the number cannot be parsed,
     *         the original string is returned.
     */
    fun convertPlainNumber(
        text: String,
        conversionInfo: UnitConversionInfo?,
        precision: Int = 2,
        appendSuffix: Boolean = false,
    ): String {
        // A null conversionInfo returns the receiver untouched. For example "100" with the "mm"
        // info gives 3.93701, formatted as "3.94", or "3.94 in" with appendSuffix.
        val number = conversionInfo ?: return text
        val value = extractNumber(text).toFloatOrNull() ?: return text
        val converted = value * number.factor
        val formatted = formatUnitValue(converted, precision)
        return if (appendSuffix) formatted + number.targetUnit else formatted
    }

    /**
     * Converts a plain numeric string (which may contain units after the number)
     * using a given [UnitConversionKey] and optionally appends the target unit to the result.
     * This is useful for simple conversions where the input string is primarily the numeric value.
     *
     * @param conversionKey The [UnitConversionKey] containing the conversion factor and target unit.
     * @param precision The number of decimal places for formatting the converted value. Defaults to 2.
     * @param appendSuffix A boolean indicating whether to append the target unit to the converted value. Defaults to false.
     * @return The converted value as a string, with the target unit appended if requested. If the number cannot be parsed,
     *         the original string is returned.
     */
    fun convertPlainNumber(
        text: String,
        conversionKey: UnitConversionKey,
        precision: Int = 2,
        appendSuffix: Boolean = false,
    ): String {
        // Same steps as the UnitConversionInfo overload, but the key cannot be null.
        val value = extractNumber(text).toFloatOrNull() ?: return text
        val converted = value * conversionKey.unitConversionInfo.factor
        val formatted = formatUnitValue(converted, precision)
        return if (appendSuffix) formatted + conversionKey.unitConversionInfo.targetUnit else formatted

    }

    /**
     * Performs a reverse conversion on a string that is assumed to be a plain numeric value.
     * It divides the number by the conversion factor associated with the same type of
     * provided [metricUnitAlias].
     *
     * For example, if [metricUnitAlias] is "mm", this function will assume an imperial
     * value (in inches) and convert it back to millimeters.
     *
     * @param metricUnitAlias The string alias of the *metric* unit to which the input should be
     *                  converted back. The conversion factor for this type of unit will be used
     *                  (e.g., "mm", "cm", "m", "L", "m/s").
     * @param precision The number of decimal places for formatting the converted value. Defaults to 2.
     * @param appendSuffix A boolean indicating whether to append the unit to the converted value. Defaults to false.
     * @return The converted value as a string formatted with the specified precision.
     *         If the number cannot be parsed or the [metricUnitAlias] is not found,
     *         the original string is returned.
     */
    fun reverseConvertUnits(
        text: String,
        metricUnitAlias: String,
        precision: Int = 2,
        appendSuffix: Boolean = false,
    ): String {
        // Unlike convertPlainNumber, the whole receiver must parse as a number, so "3.94 in" comes
        // back unchanged.
        val value = text.toFloatOrNull() ?: return text // Return original if not a number

        val conversionInfo = UnitConversionKey.fromAlias(metricUnitAlias) ?: return text // Return original if metric unit alias is unknown

        // Division undoes the forward factor, and every factor is non-zero. "3.94" with "mm" gives
        // about 100.076, shown as "100.08", so a round trip at precision 2 is not exact.
        val originalValue = value / conversionInfo.factor
        val formatted = formatUnitValue(originalValue, precision)
        // The suffix is the alias as passed, after one space, such as "100.08 mm", not a
        // targetUnit.
        return if (appendSuffix) "$formatted $metricUnitAlias" else formatted
    }


    /**
     * Checks if the string contains any unit that can be converted by this converter.
     *
     * This function verifies if the string contains any of the predefined units that can be converted
     * by this converter.
     *
     * @return `true` if the string contains any of the predefined units that can be converted, otherwise `false`.
     */
    fun containsConvertibleUnit(text: String): Boolean {
        // Get all aliases, longest first
        val allAliases = UnitConversionKey.entries.flatMap { it.aliases }
            .sortedByDescending { it.length }
        // An alias counts only when it is not directly surrounded by Latin letters
        return allAliases.any { alias ->
            Regex("""(^|[^a-zA-Z])$alias([^a-zA-Z]|$)""").containsMatchIn(text)
        }
    }
}
