/*
 * Holds the ramp limits for minimum battery and maximum climb and downhill angles, and can be
 * passed between Android components as a Parcelable.
 */
package com.veldenia.gsservicesdkgenerate

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code, and the suppression stops lint's missing-CREATOR
 * warning.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class RampAssistData(
    val minBattery: Double,
    val maxClimbAngle: Double,
    val maxDownhillAngle: Double
): Parcelable
