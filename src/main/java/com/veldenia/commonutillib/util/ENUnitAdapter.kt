/*
 * Converts metric display strings to English units, but only while the global isEnCover switch is
 * on; otherwise every function returns its input as is. The unit extensions send their values
 * through normal2En, en2Normal or UnitConverter, and each path checks isEnCover first, so the
 * switch has to be set before any formatting for English output to appear. The date helpers work
 * the same way, reordering year-month-day into month-day-year only in English mode.
 */
package com.veldenia.commonutillib.util

import com.veldenia.commonutillib.util.unitconverter.UnitConversionKey
import com.veldenia.commonutillib.util.unitconverter.UnitConverter
import java.text.SimpleDateFormat

var isEnCover = false
    @JvmName("isEnCoverValue") get
    @JvmName("setEnCoverValue") set
fun isEnCover() = isEnCover
fun setEnCover(value: Boolean) {
    isEnCover = value
}

val M1 = "m"
val CM = "cm"
@JvmName("cmOf") fun getCM() = CM
@get:JvmName("m1Value") val m1 = M1
val MM = "mm"
val M2 = "㎡"
val M2H = "㎡/h"
val L1 = "L"
val MS = "m/s"

fun String.mUnit() = normal2En(this, M1)
@JvmName("mUnitOf")
fun mUnit(value: String) = value.mUnit()

fun String.cmUnit() = normal2En(this, CM)

/**
 * The ㎡ symbol is replaced with m² before conversion, so the converter receives the two-character
 * form.
 */
fun String.m2Unit() = normal2En(this.replace(M2, "m²"), M2)

fun String.m2hUnit() = normal2En(this.replace(M2H, "m²/h"), M2H)

fun String.msUnit() = normal2En(this, MS)

fun String.lUnit() = normal2En(this, L1)

fun String.normal2EnUnit(unit: String, needUnit: Boolean = true): String {
    if (!isEnCover) {
        return this
    }
    return UnitConverter.convertPlainNumber(this, UnitConversionKey.fromAlias(unit), 2, needUnit)
}

@JvmName("normal2EnUnitOf") fun normal2EnUnit(value: String, unit: String, needUnit: Boolean = true) = value.normal2EnUnit(unit, needUnit)

fun String.en2NormalUnit(unit: String) = en2Normal(this, unit)

fun String.checkIntUnit(x: Boolean): Boolean {
    if (!isEnCover) {
        return x
    }
    // In English mode this returns false for any of the seven metric unit strings and true for
    // anything else; x is returned only when the switch is off.
    return !(this == MM || this == CM || this == M1 || this == MS || this == M2 || this == M2H || this == L1)
}

fun String.normal2EnData(): String {
    if (!isEnCover) {
        return this
    }
    // Only the pattern text itself is rewritten, e.g. "yyyy-MM-dd HH:mm" becomes "MM-dd-yyyy
    // HH:mm"; any other pattern passes through unchanged.
    return replace("yyyy-MM-dd", "MM-dd-yyyy")
}

fun String.calendarView2EnData(): String {
    if (!isEnCover) {
        return this
    }
    val initData = SimpleDateFormat("yyyy-MM-dd").parse(this).time
    return dataFormat(initData, "MM-dd-yyyy")
}

private fun en2Normal(value: String, unit: String): String {
    if (!isEnCover) {
        return value
    }
    // Input that is blank or holds only the unit, matched without regard to case, yields "0", e.g.
    // " m " becomes "0".
    if (value.replace(unit, "", true).trim().isEmpty()) {
        return "0"
    }
    return UnitConverter.reverseConvertUnits(value, unit)
}

fun String.unitAdapter(point: Int = 2): String {
    if (!isEnCover) {
        return this
    }
    return UnitConverter.convertUnits(this,point)

}

private fun normal2En(value: String, unit: String, needUnit: Boolean = true): String {
    if (!isEnCover) {
        return value
    }
    var convertUnits = UnitConverter.convertUnits(value)
    if (!needUnit) {
        // When needUnit is false, the English unit suffixes are stripped; "ft²/h" and "ft²" are
        // removed before "ft" so that no "²/h" is left behind.
        convertUnits = convertUnits.replace("in", "")
            .replace("ft²/h", "")
            .replace("ft²", "")
            .replace("ft/s", "")
            .replace("ft", "")
            .replace("gal", "")
        convertUnits = convertUnits.trim()

    }

    return convertUnits

}
