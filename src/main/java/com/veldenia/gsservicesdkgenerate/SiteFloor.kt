/*
 * Parcelable floor record holding a label, a sequence number and a list of maps.
 */
package com.veldenia.gsservicesdkgenerate

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SiteFloor (
        var displayLabel: String,
        var sequenceNum: Int=0,
        var mapList: MutableList<SiteFloorMapListBean> = mutableListOf(),
        @Transient var checked: Boolean = false,
        @Transient var elevatorPointValid: Boolean = false): Parcelable {
        /**
         * Built once from the constructor values, so later changes to sequenceNum or displayLabel
         * leave it unchanged.
         */
        @Transient
        var floorInfo: FloorInfo? = FloorInfo(
                sequenceNum,
                displayLabel)
}
