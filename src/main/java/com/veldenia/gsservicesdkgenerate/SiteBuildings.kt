/*
 * Parcelable building record with a label, floorNum, and mutable lists of floors and passages.
 */
package com.veldenia.gsservicesdkgenerate

import android.os.Parcelable
import java.util.UUID
import kotlinx.android.parcel.Parcelize

/**
 * If no uuid is passed, each instance gets a fresh random one.
 */
@Parcelize
data class SiteBuildings(var floorNum: Int,
                         var displayLabel: String,
                         var uuid: String = UUID.randomUUID().toString(),
                         var floors: MutableList<SiteFloor> = mutableListOf(),
                         var passages: MutableList<SitePassages> = mutableListOf()): Parcelable
