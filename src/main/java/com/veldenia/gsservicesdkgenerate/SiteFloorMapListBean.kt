/*
 * Parcelable pairing of a mapId with its display label.
 */
package com.veldenia.gsservicesdkgenerate

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SiteFloorMapListBean(
        var mapId: String,
        var displayLabel: String): Parcelable
