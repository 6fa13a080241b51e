package com.veldenia.gsservicesdkgenerate

import android.os.Parcelable
import java.util.UUID
import kotlinx.android.parcel.Parcelize

/**
 * This class describes the data for elevator calls from a parent group.
 *   - [displayLabel] a human-readable label
 *   - [deviceType] the type of the group, "ELEVATOR_GROUP" by default
 *   - [uuid] a unique id, random by default
 *   - [tags] metadata for the passage
 *   - [subPassages] this is the list of [SitePassagesSub]
 */
@Parcelize
data class SitePassages(
    var displayLabel: String = "",
    var deviceType: String = "ELEVATOR_GROUP",
    var uuid: String = UUID.randomUUID().toString(),
    var tags: MutableList<SitePassagesTag> = mutableListOf(),
    var subPassages: MutableList<SitePassagesSub> = mutableListOf(),
) : Parcelable
