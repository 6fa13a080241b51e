/*
 * Sweep width settings as doubles; sweepWidth defaults to 15.0 and both spreads default to 0.0.
 */
package com.veldenia.gsview.kt

data class RobotParam(
    var sweepWidth: Double = 15.0,
    var sweepLeftSpreadWidth: Double = 0.0,
    var sweepRightSpreadWidth: Double = 0.0
)
