/*
 * Checks the string unit conversions while setEnCover(true) turns on imperial display; @After
 * turns it off again so the setting does not carry into other tests. For example, 10m shows as
 * 32.81 ft, and 32.81 converts back to 10.00.
 */
package com.veldenia.commonutillib.util

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class UnitConverterTest {

    @After
    fun metricAgain() = setEnCover(false)

    @Test
    fun `metric values are shown in imperial units only while the user's unit is imperial`() {
        assertEquals("10m", "10m".mUnit())

        setEnCover(true)

        assertEquals("32.81 ft", "10m".mUnit())
        assertEquals("1076.39 ft²", "100㎡".m2Unit())
        assertEquals("11.81", normal2EnUnit("30", CM, false))
    }

    @Test
    fun `square metres written M2 are shown in square feet`() {
        setEnCover(true)

        assertEquals("107.64 ft²", "10 M2".unitAdapter())
    }

    @Test
    fun `imperial input is turned back into the metric value the robot takes`() {
        setEnCover(true)

        assertEquals("10.00", "32.81".en2NormalUnit(M1))
        // When nothing is left after the unit is stripped, the result is "0".
        assertEquals("0", " ft".en2NormalUnit("ft"))
    }
}
