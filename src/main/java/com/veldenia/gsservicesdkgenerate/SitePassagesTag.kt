package com.veldenia.gsservicesdkgenerate

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * This class describes information about the elevator or passage
 *  - [name] the type of value
 *  - [value] the value itself, serialized as "val"
 */
@Parcelize
data class SitePassagesTag(
    var name: String,
    @SerializedName("val")
    var value: String,
) : Parcelable
