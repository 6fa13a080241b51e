package com.veldenia.gsservicesdkgenerate

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * This class describes the map where the target elevator passage or elevator is.
 *   - [sequenceNum] the order of the passage or elevator
 *   - [mapId] the map where the passage or elevator is
 */
@Parcelize
data class SitePassagesSubEndpoints(
    var sequenceNum: Int,
    var mapId: String,
) : Parcelable
