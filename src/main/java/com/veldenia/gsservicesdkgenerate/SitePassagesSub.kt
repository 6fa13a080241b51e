package com.veldenia.gsservicesdkgenerate

import android.os.Parcelable
import java.util.UUID
import kotlinx.android.parcel.Parcelize

/**
 * This class describes the elevator calls from a sub group.
 *   - [displayLabel] a human-readable label
 *   - [deviceType] the type of the device, "ELEVATOR" by default
 *   - [uuid] a unique id, random by default
 *   - [endpoints] this is the list of the target elevators or elevator passages
 *   - [tags] metadata for the passage
 */
@Parcelize
data class SitePassagesSub(
    var displayLabel: String = "SitePassages",
    var deviceType: String = "ELEVATOR",
    var uuid: String = UUID.randomUUID().toString(),
    var endpoints: MutableList<SitePassagesSubEndpoints> = mutableListOf(),
    var tags: MutableList<SitePassagesTag> = mutableListOf(),
) : Parcelable
