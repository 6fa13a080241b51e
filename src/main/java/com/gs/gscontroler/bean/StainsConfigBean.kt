/*
 * Holds nine integer cleaning settings, from reaction time to the water value of each stage.
 */
package com.gs.gscontroler.bean

data class StainsConfigBean(
    val reactionTime: Int,
    val scrubFrequency: Int,
    val foamFrequency: Int,
    val washFrequency: Int,
    val detergentRate: Int,
    val cleaningSpeedLevel: Int,
    val sprayWaterValue: Int,
    val scrubWaterValue: Int,
    val washWaterValue: Int
)
